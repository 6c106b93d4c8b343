/*
 * Opens outbound TCP connections on one NIO event loop group, which is created at startup and shut
 * down gracefully on destroy. Each connect call builds a new Bootstrap whose pipeline holds a
 * SimpleClientHandler bound to the given ConnectionManager. It then starts an asynchronous connect
 * and registers that manager as the completion listener.
 */
package com.valdanix.netty.client;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SimpleClient {
	private static final Logger LOGGER = LoggerFactory.getLogger(SimpleClient.class);

	private EventLoopGroup group;

	@PostConstruct
	public void init() {
		group = new NioEventLoopGroup();
	}

	@PreDestroy
	public void destroy() {
		if (group != null) {
			group.shutdownGracefully();
		}
	}

	/**
	 * 连接
	 * 
	 * @param cm
	 * @throws Exception
	 */
	public void connect(final ConnectionManager cm) throws Exception {
		try {
			Bootstrap b = new Bootstrap();
			b.group(group).channel(NioSocketChannel.class).option(ChannelOption.SO_KEEPALIVE, true)
					.remoteAddress(cm.getTargetServiceAddr()).handler(new ChannelInitializer<SocketChannel>() {
						@Override
						protected void initChannel(SocketChannel ch) throws Exception {
							LOGGER.info("client[{}] channel[{}] was registered, configure the ChannelPipeline",
									cm.getSourceId(), ch);
							ch.pipeline().addLast(new SimpleClientHandler(cm));
						}
					});
			// Returns at once; whether the host was reached is reported through the future to the
			// listener, not through the catch below.
			ChannelFuture cf = b.connect();
			cf.addListener(cm);
		} catch (Exception e) {
			// Only failures thrown while setting up the connect end up here. They are logged and
			// not rethrown, so the caller's send loop keeps running.
			LOGGER.error("client[{}] connect error: {}", cm.getSourceId(), e.getMessage());
		}

	}

}
