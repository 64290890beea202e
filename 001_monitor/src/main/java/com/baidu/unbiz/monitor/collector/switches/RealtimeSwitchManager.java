/*
 * Turns monitoring on for a call only when a rule fetched from a remote HTTP endpoint matches its
 * signature and parameters. init reads the system id, endpoint and period from config, then starts
 * a daemon timer. On each run, the timer task fetches the rules as JSON, keeps the open, unexpired
 * ones and swaps them in as a new map. check reads that volatile map without locking and, on a
 * match, stores the rule id in MonitorContextHolder.
 */
package com.baidu.unbiz.monitor.collector.switches;

import com.baidu.unbiz.monitor.common.CollectorUtils;
import com.baidu.unbiz.monitor.common.http.HttpClientResponse;
import com.baidu.unbiz.monitor.common.http.HttpClientUtils;
import com.baidu.unbiz.monitor.config.ConfigIniter;
import com.baidu.unbiz.monitor.config.ConfigKey;
import com.baidu.unbiz.monitor.config.MonitorConfig;
import com.baidu.unbiz.monitor.context.MonitorContextHolder;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.springframework.util.CollectionUtils;

/**
 * 实时开关管理
 * 
 * 
 */
public class RealtimeSwitchManager implements SwitchManager, ConfigIniter{
	
	private static final Logger LOGGER = Logger.getLogger(RealtimeSwitchManager.class);
	
	private long appId;
	
	/** 同步开关路径URL（http方式） **/
	private String switchSyncURL = "";
	
	/** 从服务器同步开关的间隔时间，单位为秒，默认同步时间为1分钟 **/
	private long switchSyncTime = 60; 
	
	/**能不能使用此开关 **/
	private boolean canSwitch = false;
	
	/**开关规则集合，key是switchUrl **/
	private volatile Map<String,RealtimeSwitchRule> switchRuleMap = null;
	
	private static volatile RealtimeSwitchManager instance = null;
	
	private SyncSwitchTask syncSwitchTask;
	
	/**
	 * Starting with an empty map makes check return false until the first sync publishes rules.
	 */
	private RealtimeSwitchManager(){
		
		switchRuleMap = new ConcurrentHashMap<String,RealtimeSwitchRule>(0);
		syncSwitchTask = new SyncSwitchTask();
	}
	
	/**
	 * Double-checked creation; the volatile field makes the fully built instance visible to the
	 * unlocked first check.
	 */
	public static RealtimeSwitchManager getInstance(){
		
		if (null == instance) {
            synchronized (RealtimeSwitchManager.class) {
                if (instance == null) {
                    instance = new RealtimeSwitchManager();
                }
            }
        }
		return instance;
	}
	
	@Override
	public boolean check(String signature,Object[] paramNames,Object[] paramValues) {
		
		if(null == switchRuleMap || switchRuleMap.isEmpty()){
			return false;
		}
		
		RealtimeSwitchRule switchRule = switchRuleMap.get(signature);
		
		if(null == switchRule){
			return false;
		}
		
		// comprised decides from the call's parameter names and values, so a signature match alone
		// does not open the switch.
		boolean comprised = switchRule.comprised(paramNames, paramValues);
		if(!comprised){
			return false;
		}
		MonitorContextHolder.setSwitchId(switchRule.getId());
		return true;
	}
	
	

	@Override
	public synchronized void init(MonitorConfig monitorConfig) {
		String switchSyncURLInConfig = monitorConfig.get(ConfigKey.SYNC_URL);
		String sysId = monitorConfig.get(ConfigKey.SYS_ID);
		// Without a numeric sysId and a non-blank sync URL, canSwitch stays false and no timer is
		// started, so check keeps returning false.
		if(StringUtils.isEmpty(sysId) || !StringUtils.isNumeric(sysId) || StringUtils.isBlank(switchSyncURLInConfig)){
			this.canSwitch = false;
			return;
		}
		String periodInConfig = monitorConfig.get(ConfigKey.SYNC_PERIOD);
		if(StringUtils.isNotEmpty(periodInConfig) && StringUtils.isNumeric(periodInConfig)){
			Long periodLongInConfig = Long.valueOf(periodInConfig);
			// A period of 0 keeps the current value, which is 60 seconds unless changed.
			this.switchSyncTime = periodLongInConfig >0 ? periodLongInConfig:switchSyncTime;
		}
		
		this.appId = Long.valueOf(sysId);
		this.switchSyncURL = switchSyncURLInConfig;
		this.canSwitch = true;
		
		//开始进行同步
		syncSwitchTask.doSync();
		
	}
	
	@Override
	public void clear() {
		// Clearing lasts only until the next successful sync replaces the map.
		if(null == switchRuleMap){
			return;
		}
		switchRuleMap.clear();
		
	}
	
	/**
	 * 开关同步类
	 * 
	 *
	 */
	class SyncSwitchTask extends TimerTask{
		
		private boolean isStartSync = false;
		private Timer syncTimer;
		/**
		 * 开始进行规则同步<br/> 
		 *  
		 */
		public synchronized void doSync(){
			// A TimerTask can be scheduled only once, so repeated init calls return here instead
			// of scheduling this task again.
			if(isStartSync){
				return;
			}
			
			// The timer runs on a daemon thread, so it does not keep the JVM alive.
			syncTimer = new Timer(true);
            // The first fetch runs after 180 milliseconds, then every switchSyncTime seconds
            // converted to milliseconds; a period of 60 gives 60000 ms.
            syncTimer.scheduleAtFixedRate(this, 3*60l, switchSyncTime*1000l);
            isStartSync = true;
            LOGGER.info(String.format("start sync switchRule period[%s]s ", switchSyncTime));
        }
		
		
		@Override
		public void run() {
			
			List<RealtimeSwitchRule> switchRuleList = getSwitchRulesByHttp();
			
			// An empty or failed fetch returns here and leaves the previously published rules in
			// place.
			if(CollectionUtils.isEmpty(switchRuleList)){
				return;
			}
			
			//更新map
			LOGGER.info(String.format("sync all switchRule num :%d", switchRuleList.size()));
			// The new rules are gathered apart and then published at once, so check never sees a
			// cleared or half-filled map.
			Map<String,RealtimeSwitchRule> syncedRuleMap = new ConcurrentHashMap<String,RealtimeSwitchRule>(switchRuleList.size()*2);
			for(RealtimeSwitchRule switchRule:switchRuleList){
				if(LOGGER.isInfoEnabled()){
					LOGGER.info(String.format("sync switchRule :url[%s],JSON:%s",switchRule.getSwitchUrl(),switchRule2String(switchRule)));
				}
				
				if(!switchRule.getIsOpen()){
					continue;
				}
				//只把active的规则放入map
				Date endTime = switchRule.getEndTime();
				// Rules without an end time, or whose end time has already passed, are left out.
				if(null == endTime || endTime.before(new Date())){
					continue;
				}
				syncedRuleMap.put(switchRule.getSwitchUrl(), switchRule);
			}
			switchRuleMap = syncedRuleMap;
		}
		
		private List<RealtimeSwitchRule> getSwitchRulesByHttp(){
			
			// Returns no rules until init has accepted a configuration.
			if(!canSwitch){
				return Collections.EMPTY_LIST;
			}
			
			HttpClientUtils httpClient= HttpClientUtils.getInstance();
			
			// The numeric application id is sent as a query parameter; for example, id 42 appends
			// ?applicationId=42 to the configured URL.
			String url = String.format("%s?applicationId=%d", switchSyncURL,appId);
			
			HttpClientResponse response = httpClient.doGetRequest(url, null);
			
			// On a failed response the body is logged and an empty list is returned, which run
			// treats as nothing to update.
			if(!response.checkSuccess()){
				LOGGER.error(String.format("RealtimeSwitchManager syncSwitchRules fail,deatil:%s",new String(response.getResponseBody())));
				return Collections.EMPTY_LIST;
			}
			
			byte[] responseBody = response.getResponseBody();
			
			try{
				ObjectMapper mapper = new ObjectMapper();
				// Jackson maps the JSON array in the body onto a list of rules; parse errors are
				// logged and yield an empty list.
				return mapper.readValue(responseBody, new TypeReference<List<RealtimeSwitchRule>>(){});
			}catch(Exception e){
				LOGGER.error(String.format("RealtimeSwitchManager syncSwitchRules fail,deatil:%s",CollectorUtils.byte2String(response.getResponseBody())),e);
				return Collections.EMPTY_LIST;
			}
			
		}
		
	}
	
	/**
	 * Renders a rule as JSON for logging; it returns an empty string for null and falls back to
	 * toString if serialization throws.
	 */
	private String switchRule2String(RealtimeSwitchRule switchRule){
		if(null == switchRule){
			return "";
		}
		
		ObjectMapper mapper = new ObjectMapper();
		try{
			return mapper.writeValueAsString(switchRule);
		}catch(Exception e){
			return switchRule.toString();
		}
		
	}
	
}
