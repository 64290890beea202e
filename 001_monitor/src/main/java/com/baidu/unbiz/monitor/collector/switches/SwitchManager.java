/*
 * Decides from a call's signature and parameters whether to collect, and resets state.
 */
package com.baidu.unbiz.monitor.collector.switches;

/**
 * 
 * 开关管理接口
 */
public interface SwitchManager {
	
		
		/**
		 * 信号量校验
		 */
		public  boolean check(String signature,Object[] paramNames,Object[] paramValues);
		
		public  void clear();

}
