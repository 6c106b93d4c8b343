/*
 * Reports the outcome of each outbound connect attempt. When the connect future completes, it
 * builds an internal connection-status message with the configured peer id as source and the BB808
 * client as target. It then hands that message, with the channel, to the message sender's inbound
 * path. Success and failure both produce a message; they differ only in the connected flag and the
 * log level.
 */
package com.valdanix.bb808.client;

import com.valdanix.bb808.client.cfg.PeerConfig;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.pojo.DeviceGuid;
import com.valdanix.ncs.CliConfig;
import com.valdanix.ncs.bean.AbsMsgSender;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 客户端连接监听器
 */
@Component
public class ChannelConnectListener implements ChannelFutureListener {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ChannelConnectListener.class);
	@Autowired private PeerConfig peerConfig;
	@Autowired private CliConfig cliConfig;
	@Autowired protected AbsMsgSender msgSender;
	
	@Override
	public void operationComplete(ChannelFuture future) throws Exception {
		Channel channel = future.channel();
		if(future.isSuccess()) {
			LOGGER.info("client connect to {}", channel.remoteAddress());
			this.addPlatformConnectionMsg(channel, peerConfig.getId(), true);
		} else {
			LOGGER.error("client connect to {}, failed!", channel.remoteAddress());
			this.addPlatformConnectionMsg(channel, peerConfig.getId(), false);
		}
	}
	
	/**
	 * The source is the peer id under the cloud device type. The DAS node id from the client
	 * config is attached so the status carries the node that holds the link.
	 */
	private void addPlatformConnectionMsg(Channel channel, String sourceDeviceId, boolean connected) {
		DeviceConnectionMsg dcMsg = new DeviceConnectionMsg();
		dcMsg.setMsgCode("INTERNAL_CONNECT");
		dcMsg.setSourceDevice(DeviceGuid.getCloudType(), sourceDeviceId);
		dcMsg.setTargetDevice("BB808", "client");
		dcMsg.setConnected(connected);
		dcMsg.setDasNodeId(cliConfig.getDasNodeId());
		msgSender.throwToInboundProcessor(channel, dcMsg);
	}

}
