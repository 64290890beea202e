/*
 * Describes an image size as a width, a height and a group type, and keeps a static table from
 * numeric size codes to preset sizes, filled once when the class loads. Sizes built with two
 * arguments take the FIXED group value, and the others pass FLOW, FILM or a combination. The table
 * hands the same instances to every caller, so the setters change a preset for everyone who reads
 * it.
 */
package com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.template.bo;

import com.baidu.unbiz.soma.biz.siconf.constant.SmartIdeaConstant;

import java.util.HashMap;
import java.util.Map;

public class ImageScale {
    private int  width;
    private int height;

    /**
     * Entry 10004 stores FIXED | FLOW, so comparing type for equality with a single GroupType
     * value misses such combined entries; a bitwise AND test catches them.
     */
    private int type = SmartIdeaConstant.GroupType.FIXED.getValue();

    /**
     * Codes absent from the table, such as 10008 or 10020, make get return null.
     */
    public static final Map<Integer,ImageScale> IMAGE_SCALE_MAP = new HashMap<Integer,ImageScale>();
    static{
        IMAGE_SCALE_MAP.put(10001, new ImageScale(250, 250));
        IMAGE_SCALE_MAP.put(10002, new ImageScale(200, 200));
        IMAGE_SCALE_MAP.put(10003, new ImageScale(336, 280));

        IMAGE_SCALE_MAP.put(10004, new ImageScale(300, 250, SmartIdeaConstant.GroupType.FIXED.getValue() | SmartIdeaConstant.GroupType.FLOW.getValue()));

        IMAGE_SCALE_MAP.put(10005, new ImageScale(360, 300));
        IMAGE_SCALE_MAP.put(10006, new ImageScale(468, 60));
        IMAGE_SCALE_MAP.put(10007, new ImageScale(728, 90));
        IMAGE_SCALE_MAP.put(10009, new ImageScale(960, 90));
        IMAGE_SCALE_MAP.put(10010, new ImageScale(960, 60));

        IMAGE_SCALE_MAP.put(10013, new ImageScale(640, 60));
        IMAGE_SCALE_MAP.put(10014, new ImageScale(460, 60));
        IMAGE_SCALE_MAP.put(10015, new ImageScale(580, 90));
        IMAGE_SCALE_MAP.put(10016, new ImageScale(760, 90));
        IMAGE_SCALE_MAP.put(10017, new ImageScale(120, 600));
        IMAGE_SCALE_MAP.put(10018, new ImageScale(160, 600));

        IMAGE_SCALE_MAP.put(10025, new ImageScale(640, 96));

        IMAGE_SCALE_MAP.put(10019, new ImageScale(120, 270, SmartIdeaConstant.GroupType.FLOW.getValue()));
        IMAGE_SCALE_MAP.put(10022, new ImageScale(120, 120, SmartIdeaConstant.GroupType.FLOW.getValue()));
        IMAGE_SCALE_MAP.put(10023, new ImageScale(250, 200, SmartIdeaConstant.GroupType.FLOW.getValue()));
        IMAGE_SCALE_MAP.put(10024, new ImageScale(400, 300, SmartIdeaConstant.GroupType.FILM.getValue()));
    }

    public ImageScale(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ImageScale(int width, int height, int type) {
        this.width = width;
        this.height = height;
        this.type = type;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Looks up code 10004 and prints its combined type; for a code absent from the table, getType
     * would throw NullPointerException.
     */
    public static void main(String[] args) {
        ImageScale scale = IMAGE_SCALE_MAP.get(10004);
        System.out.println(scale.getType());
    }
}
