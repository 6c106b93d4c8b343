/*
 * Each method builds a message body with PacketUtil and passes it to MsgSendService.sendMsg
 * together with the device code and a message ID string, returning sendMsg's boolean unchanged.
 * Login uses ID "0100" and GPS uses "0200". The other six methods all share "0900" and differ only
 * in the body PacketUtil builds, some stamped with the caller's time.
 */
package com.valdanix.bb808.client.mock.service;

import com.valdanix.bb808.client.mock.util.PacketUtil;
import com.valdanix.bb808.client.service.MsgSendService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PacketSendService {

	@Autowired
	private MsgSendService sendService;

	/**
	 * The jobs treat a false return as login failure and skip their business packet.
	 */
	public boolean sendLogin(String deviceCode) {
		return sendService.sendMsg(deviceCode, "0100", PacketUtil.get0x0100(deviceCode));
	}

	public boolean sendGps(String deviceCode, Date time) {
		return sendService.sendMsg(deviceCode, "0200", PacketUtil.get0x0200(time));
	}

	public boolean sendRfid(String deviceCode, Date time) {
		return sendService.sendMsg(deviceCode, "0900", PacketUtil.get0x0900ForRfid(time));
	}

	public boolean sendWeight(String deviceCode, Date time) {
		return sendService.sendMsg(deviceCode, "0900", PacketUtil.get0x0900ForWeight(time));
	}

	public boolean sendLiquidFuCong(String deviceCode, Date time) {
		return sendService.sendMsg(deviceCode, "0900", PacketUtil.get0x0900ForLiquidFuCong(time));
	}

	public boolean sendLiquidNanCe(String deviceCode, Date time) {
		return sendService.sendMsg(deviceCode, "0900", PacketUtil.get0x0900ForLiquidNanCe(time));
	}

	/**
	 * This is the only sender here whose body is built without a time argument.
	 */
	public boolean sendHandWeight(String deviceCode) {
		return sendService.sendMsg(deviceCode, "0900", PacketUtil.getForHandWeight());
	}

	/**
	 * WeightCheckJob passes the same instant it used for sendWeight.
	 */
	public boolean sendBoardWeight(String deviceCode, Date time) {
		return sendService.sendMsg(deviceCode, "0900", PacketUtil.getForBoardWeight(time));
	}
}
