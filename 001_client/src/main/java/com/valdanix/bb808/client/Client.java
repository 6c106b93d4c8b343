/*
 * Keeps one TCP link to the configured peer alive. After construction, a single background thread
 * wakes every five seconds and looks up the peer's channel in the shared channel cache. When no
 * channel is found, or the one found is inactive, it reconnects through the base TCP client.
 * Frames are split by the BB808 split decoder. Connect results go to the connect listener bean and
 * closes go to the default close listener bean, both fetched from the application context on each
 * call.
 */
package com.valdanix.bb808.client;

import com.valdanix.bb808.client.cfg.PeerConfig;
import com.valdanix.bb808.das.Bb808SplitDecoder;
import com.valdanix.das.pojo.DeviceGuid;
import com.valdanix.device.util.thread.NamedThreadFactory;
import com.valdanix.ncs.bean.ChannelCache;
import com.valdanix.ncs.core.DefaultChannelCloseListener;
import com.valdanix.ncs.dto.SupAddress;
import com.valdanix.ncs.tcp.AbsSimpleTcpClient;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Client extends AbsSimpleTcpClient implements Runnable{
	
	private static final Logger LOGGER = LoggerFactory.getLogger(Client.class);
	
	@Autowired private PeerConfig peerConfig;
	@Autowired private ChannelCache channelCache;
	
	@PostConstruct
	public void init() {
		// The executor is not kept in a field, and its one thread runs the check loop for as long
		// as the process lives.
		Executors.newSingleThreadExecutor(new NamedThreadFactory("LinkChecker"))
			.submit(this);
	}

	@Override
	public void run() {
		while(true) {
			try {
				// An interrupted sleep is logged and the loop goes on, so interruption does not
				// stop the thread.
				TimeUnit.SECONDS.sleep(5);
			} catch (InterruptedException e) {
				LOGGER.error(e.toString(), e);
			}
			try {
				// Exceptions from a check are logged so that one failed reconnect does not end the
				// loop.
				this.linkCheck();
			} catch (Exception e) {
				LOGGER.error(e.toString(), e);
			}
		}
	}
	
	private void linkCheck() {
		// The channel may be cached under the bare peer id or under the cloud type prefix plus the
		// id, so both keys are tried before the link counts as missing.
		Channel channel = channelCache.get(peerConfig.getId());
		if(channel == null) {
			channel = channelCache.get(DeviceGuid.getCloudType() + peerConfig.getId());
		}
		if(channel == null) {
			LOG.warn("linkCheck, no channel for client: {}", peerConfig.getId());
			this.connect();
		} else if(!channel.isActive()) {
			LOG.warn("linkCheck, channel is inactive for client: {}", peerConfig.getId());
			this.connect();
		}
	}

	private void connect() {
		SupAddress address = new SupAddress();
		address.setIp(peerConfig.getIp());
		address.setPort(peerConfig.getPort());
		super.connect(address);
	}

	@Override
	public void stop() {
		
	}

	@Override
	protected ByteToMessageDecoder getFrameDecoder() {
		return new Bb808SplitDecoder();
	}

	@Override
	protected ChannelFutureListener getOpenFutureListener(SupAddress address) {
		return ctx.getBean(ChannelConnectListener.class);
	}

	@Override
	protected ChannelFutureListener getCloseFutureListener(SupAddress address) {
		return ctx.getBean(DefaultChannelCloseListener.class);
	}

}
