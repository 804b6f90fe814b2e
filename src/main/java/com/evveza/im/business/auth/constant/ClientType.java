/*
 * Maps client platforms to integer codes. Code 7 is not used, so SYSTEM is 8.
 */
package com.evveza.im.business.auth.constant;

public enum ClientType {
	UNKNOW(0),
	Android(1),
	iOS(2),
	Windows(3),
	MAC(4),
	Web(5),
	REST(6),
	SYSTEM(8),;

	private final int value;
	
	public int getValue() {
		return value;
	}
	
	ClientType(int value) {
	    this.value = value;
	}

	/**
	 * Scans values() in order for a matching code. A code with no match, such as 7 or -1, yields
	 * UNKNOW instead of null.
	 */
	public static ClientType forNumber(int value) {
	    for (int i = 0; i < ClientType.values().length; i++) {
	        if (value == ClientType.values()[i].getValue()) {
                return ClientType.values()[i];
            }
        }
		return UNKNOW;
	}
}
