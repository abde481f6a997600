/*
 * Long entry for PEDO_SYNC starting at 30, the only positive numeric default among these confs.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class PedoSyncConf extends BaseConf {
	public PedoSyncConf() {
		this.key = ConfigKeys.PEDO_SYNC;
	}


	protected Long getDefaultValue() {
		return (long) 30;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Object getInitValue() {
		return this.getDefaultValue();
	}

}
