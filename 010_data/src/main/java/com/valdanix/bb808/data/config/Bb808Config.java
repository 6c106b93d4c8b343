/*
 * Hands out clients for device management, device configuration (relations, interface parameters,
 * data types), multimedia processing, command messages and message publishing. Every getter passes
 * the same ZooKeeper connection string, read from the zookeeper.connectString property, to its
 * SDK's static factory, so all clients reach one registry.
 */
package com.valdanix.bb808.data.config;

import com.valdanix.device.cmd.service.ICmdMsgService;
import com.valdanix.device.config.data.sdk.DeviceConfigSdk;
import com.valdanix.device.config.data.service.IDeviceDataTypeService;
import com.valdanix.device.config.data.service.IDeviceInterfaceService;
import com.valdanix.device.config.data.service.IDeviceRelationService;
import com.valdanix.dms.DMS;
import com.valdanix.dms.IDeviceManageService;
import com.valdanix.mps.MPS;
import com.valdanix.mps.service.IMsgPubService;
import com.valdanix.vehicle.data.SDK;
import com.valdanix.vehicle.data.service.IMultimediaProcessService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class Bb808Config {
	
	/**
	 * No default is given, so the zookeeper.connectString placeholder must resolve from the
	 * environment for this field to be set.
	 */
	@Value("${zookeeper.connectString}")
	private String zkConnectString;
	
	public IDeviceManageService getDms(){
		return DMS.getService(zkConnectString);
	}
	
	public IDeviceRelationService getRelationService() {
		return DeviceConfigSdk.getRelationService(zkConnectString);
	}
	
	public IDeviceInterfaceService getInterfaceParamService() {
		return DeviceConfigSdk.getInterfaceParamService(zkConnectString);
	}
	
	public IDeviceDataTypeService getBusinessTypeService() {
		return DeviceConfigSdk.getBusinessTypeService(zkConnectString);
	}
	
	public IMultimediaProcessService getMultimediaProcessService(){
		return SDK.getMultimediaProcessService(zkConnectString);
	}
	
	public ICmdMsgService getCmdMsgService(){
		// Fully qualified because the imported name SDK already refers to the vehicle data SDK.
		return com.valdanix.device.cmd.SDK.getCmdMsgService(zkConnectString);
	}
	
	public IMsgPubService getMps(){
		return MPS.getService(zkConnectString);
	}
}
