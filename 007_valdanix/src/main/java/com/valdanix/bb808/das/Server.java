/*
 * A Netty TCP server for BB808 devices that splits the incoming byte stream into frames with
 * Bb808SplitDecoder.
 */
package com.valdanix.bb808.das;

import com.valdanix.das.simple.tcp.AbsSimpleTcpServer;

import io.netty.handler.codec.ByteToMessageDecoder;

import org.springframework.stereotype.Component;

@Component
public class Server extends AbsSimpleTcpServer {
	@Override
	protected ByteToMessageDecoder getFrameDecoder() {
		return new Bb808SplitDecoder();
	}
}
