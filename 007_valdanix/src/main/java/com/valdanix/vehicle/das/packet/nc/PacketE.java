/*
 * Cuts a fixed-width body into percent, height, a scaled reading, a fix character and reserved
 * text, then stores the reading and the parse time via put.
 */
package com.valdanix.vehicle.das.packet.nc;

import com.valdanix.vehicle.das.packet.PacketLiquidNanCe;

import java.util.Date;

public class PacketE extends PacketLiquidNanCe{
	
   private Integer percent;
   
   private Integer height;
   
   private Float val;
   
   private String fix;
   
   private String reserved;

	/**
	 * The body needs at least 19 characters and digits in its first 15, or substring or valueOf
	 * throws.
	 */
	@Override
	protected void unpack0(String body) {

		/**
         *  ---------------------------------------------------------------
         *  |  5   |  4   |    6    |   1   |        3      |              |
         *  ---------------------------------------------------------------
         *  |PERCENT|HEIGHT|DATA RESULT| FIXED VALUE | RESERVED |          |
         *	----------------------------------------------------------------
         */
		
		this.percent = Integer.valueOf(body.substring(0, 5));
		this.height = Integer.valueOf(body.substring(5, 9));
		// Six digits carry two implied decimals, so "012345" becomes 12345 / 100.0f = 123.45.
		this.val = Float.valueOf(Integer.valueOf(body.substring(9, 15)) / 100.0f);
		this.fix = body.substring(15,16);
		this.reserved = body.substring(16, 19);

		// Stamped with the local time of parsing, not a time read from the body.
		this.put("subProtocolTime", new Date());
		this.put("actualVal", this.val);
	}
	
}
