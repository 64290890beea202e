package com.baidu.unbiz.monitor.collector.switches;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 监控开关Rule
 * 
 *
 */
public class SwitchRule implements Serializable{

	private static final long serialVersionUID = -3014632979992760975L;
	
	protected String switchName;

    protected String switchUrl;

    /**
     * The counters are atomic so concurrent check calls on the same rule do not lose increments.
     * The setters replace the counter objects themselves.
     */
    protected AtomicLong totalTimes = new AtomicLong(0);

    protected AtomicLong openTimes = new AtomicLong(0);

	@Override
	public int hashCode() {
		// Identity rests on switchUrl alone. A null switchUrl hashes to 0, and such a rule equals
		// only itself.
		return this.switchUrl == null ? 0: this.switchUrl.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
		if(obj == null) return false;
		// Subclasses count as equal when switchUrl matches.
		if(!(obj instanceof SwitchRule)) return false; 
		if(null == switchUrl) return false;
		SwitchRule switchRule = (SwitchRule)obj;
		return this.switchUrl.equals(switchRule.getSwitchUrl());
	}
	
	@Override
	public String toString(){
		return String.format("{signature:%s,totalTimes:%d,openTimes:%d}", switchUrl,totalTimes.get(),openTimes.get());
	}

	/**
	 * @return the totalTimes
	 */
	public AtomicLong getTotalTimes() {
		return totalTimes;
	}

	/**
	 * @param totalTimes the totalTimes to set
	 */
	public void setTotalTimes(AtomicLong totalTimes) {
		this.totalTimes = totalTimes;
	}

	/**
	 * @return the openTimes
	 */
	public AtomicLong getOpenTimes() {
		return openTimes;
	}

	/**
	 * @param openTimes the openTimes to set
	 */
	public void setOpenTimes(AtomicLong openTimes) {
		this.openTimes = openTimes;
	}

	/**
	 * @return the switchName
	 */
	public String getSwitchName() {
		return switchName;
	}

	/**
	 * @param switchName the switchName to set
	 */
	public void setSwitchName(String switchName) {
		this.switchName = switchName;
	}

	/**
	 * @return the switchUrl
	 */
	public String getSwitchUrl() {
		return switchUrl;
	}

	/**
	 * @param switchUrl the switchUrl to set
	 */
	public void setSwitchUrl(String switchUrl) {
		this.switchUrl = switchUrl;
	}

    
    
}
