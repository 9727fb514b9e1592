/*
 * Holds one reply from the service: context id, command and payload bytes, the payload being a
 * public field.
 */
package com.prinodor.qm.securitylibrary;

public class ReadData {
	public byte[] Buffer;
	private int command;
	private int contextId;
	
	public ReadData(int contextId, int command, byte[] buffer) {
		this.contextId = contextId;
		this.command = command;
		Buffer = buffer;
	}

	public int getCommand() {
		return command;
	}

	public int getContextId() {
		return contextId;
	}
}
