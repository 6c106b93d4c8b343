/*
 * Spring Boot binds each dispatch.das.<field>.host and .port pair to one Address field through its
 * setter, so a field with no properties stays null. The data service reads this bean to find the
 * next DAS for a message's extended type, and a null Address means that type gets no connection.
 */
package com.valdanix.vehicle.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * The next DAS of each extended device type (dispatch.das.<type>.host / .port); a type left unset is
 * not forwarded.
 */
@Component
@ConfigurationProperties(prefix = "dispatch.das")
public class DispatchDasConfig {

    /**
     * Under relaxed binding the keys may be kebab-case, such as dispatch.das.ke-long.host for
     * keLong; every other field follows the same rule.
     */
    private Address keLong;
    private Address weightBoard;
    private Address rfidUhf18;
    private Address rfidJt;
    private Address weightHangZhou;
    private Address weightHanDe;
    private Address liquidFc;
    private Address liquidNc;
    private Address liquidSw;
    private Address weHz;
    private Address yzwl;

    public Address getKeLong() {
        return keLong;
    }

    /**
     * JavaBean binding goes through these setters; without one, that Address would stay null and
     * its type would get no address.
     */
    public void setKeLong(Address keLong) {
        this.keLong = keLong;
    }

    public Address getWeightBoard() {
        return weightBoard;
    }

    public void setWeightBoard(Address weightBoard) {
        this.weightBoard = weightBoard;
    }

    public Address getRfidUhf18() {
        return rfidUhf18;
    }

    public void setRfidUhf18(Address rfidUhf18) {
        this.rfidUhf18 = rfidUhf18;
    }

    public Address getRfidJt() {
        return rfidJt;
    }

    public void setRfidJt(Address rfidJt) {
        this.rfidJt = rfidJt;
    }

    public Address getWeightHangZhou() {
        return weightHangZhou;
    }

    public void setWeightHangZhou(Address weightHangZhou) {
        this.weightHangZhou = weightHangZhou;
    }

    public Address getWeightHanDe() {
        return weightHanDe;
    }

    public void setWeightHanDe(Address weightHanDe) {
        this.weightHanDe = weightHanDe;
    }

    public Address getLiquidFc() {
        return liquidFc;
    }

    public void setLiquidFc(Address liquidFc) {
        this.liquidFc = liquidFc;
    }

    public Address getLiquidNc() {
        return liquidNc;
    }

    public void setLiquidNc(Address liquidNc) {
        this.liquidNc = liquidNc;
    }

    public Address getLiquidSw() {
        return liquidSw;
    }

    public void setLiquidSw(Address liquidSw) {
        this.liquidSw = liquidSw;
    }

    public Address getWeHz() {
        return weHz;
    }

    public void setWeHz(Address weHz) {
        this.weHz = weHz;
    }

    public Address getYzwl() {
        return yzwl;
    }

    public void setYzwl(Address yzwl) {
        this.yzwl = yzwl;
    }
}
