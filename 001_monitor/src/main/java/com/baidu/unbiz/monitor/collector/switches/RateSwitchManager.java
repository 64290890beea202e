/*
 * Decides which calls of each signature get sampled. Every signature keeps a call counter, and a
 * call is selected when that count reaches a multiple of samplingRate. A single instance comes
 * from getInstance, and init may raise the rate from config. The rule map is wiped once it grows
 * past MAX_SWITCH_NUM entries.
 */
package com.baidu.unbiz.monitor.collector.switches;

import com.baidu.unbiz.monitor.common.Constants;
import com.baidu.unbiz.monitor.config.ConfigIniter;
import com.baidu.unbiz.monitor.config.ConfigKey;
import com.baidu.unbiz.monitor.config.MonitorConfig;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 字符串比率开关
 * 
 * 
 */
public class RateSwitchManager implements SwitchManager, ConfigIniter{
	private static final Logger LOGGER = Logger.getLogger(RateSwitchManager.class);
	
	/**
	 * 支持的最大开关个数
	 */
	private final static int MAX_SWITCH_NUM = 5120;
	
	/**
	 * 初始的HashMap容量
	 */
	private final static int INIT_SWITCH_NUM = 128;

	/** 开关集合，key为开关名，value为开关Rule  **/
	private ConcurrentMap<String, SwitchRule> switchContext = new ConcurrentHashMap<String, SwitchRule>(INIT_SWITCH_NUM);

	/** 开关计数上限，意即当执行多少次后要选中打开一次 **/
	private int samplingRate = Constants.SWITCH_DEFAULT_RATE;

	/**
	 * This static write lock guards only the creation of the single instance in getInstance.
	 */
	private final static ReadWriteLock lock = new ReentrantReadWriteLock();
	
	private static volatile RateSwitchManager instance = null;
	
	private RateSwitchManager(){}
	
	public static RateSwitchManager getInstance(){
		
		// Once the volatile instance is set, callers return here without locking; the second null
		// check under the lock stops concurrent first callers from each building an instance.
		if(null != instance){
			return instance;
		}
		
		lock.writeLock().lock();
		try{
			if(null == instance){
				instance = new RateSwitchManager();
			}
		}finally{
			lock.writeLock().unlock();
		}
		
		return instance;
	}

	

	@Override
	public synchronized void init(MonitorConfig monitorConfig) {
		String switchRate = monitorConfig.get(ConfigKey.SWITCH_RATE);
		LOGGER.debug(String.format("config[%s] value :%s", ConfigKey.SWITCH_RATE,switchRate));
		// isNumeric rejects signs and decimal points, so negative values are ignored; the
		// configured rate can only raise samplingRate, never lower it.
		if(StringUtils.isNotEmpty(switchRate) && StringUtils.isNumeric(switchRate)){
			Integer switchRateInt = Integer.valueOf(switchRate);
			if(switchRateInt > samplingRate){
				samplingRate = switchRateInt;
			}
			
		}
		
	}



	@Override
	public boolean check(String signature,Object[] paramNames,Object[] paramValues) {

        // 在没有收集开关设置下，默认全部收集
        if (samplingRate <= 1) {
            return true;
        }

        if (switchContext.size() > MAX_SWITCH_NUM) {
            // 清理数据，并返回false，以便下次可以重新记录
            // 这里直接返回false因为现在还不知道是否已经记录过了。
        	clear();
        	return false;
        }

        // --- 开始进行方法是否打开开关的逻辑判定
        SwitchRule switchInfo = switchContext.get(signature);
        // The first call of a signature only registers it with a count of 1 and is never selected;
        // putIfAbsent keeps whichever rule was stored first.
        if (switchInfo == null) {
        	switchInfo = new SwitchRule();
        	switchInfo.setSwitchUrl(signature);
        	switchInfo.getTotalTimes().addAndGet(1);
        	switchInfo.getOpenTimes().addAndGet(0);
        	
            switchContext.putIfAbsent(signature, switchInfo);
            return false;
        }

        // With samplingRate 10, calls 2 to 9 raise the count to 9 and return false, the 10th call
        // makes it 10 and returns true, then the 20th, and so on.
        boolean open = (switchInfo.getTotalTimes().incrementAndGet() % samplingRate == 0);
        if (open) {
            switchInfo.getOpenTimes().addAndGet(1);
        }

        return open;
    }

    @Override
    public void clear() {
        switchContext.clear();
    }
}
