package com.prinodor.qm.securitylibrary;

/**
 * One reply from the server. Buffer is null when the reply carried no body.
 */
public class ReadData {
	public byte[] Buffer;
	private int _command;
	private int _contextId;
	
	public ReadData(int contextId, int command, byte[] buffer) {
		_contextId = contextId;
		_command = command;
		Buffer = buffer;
	}

	public int getCommand() {
		return _command;
	}

	public int getContextId() {
		return _contextId;
	}
}
