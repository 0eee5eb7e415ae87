/*
 * Mutable holder for two byte arrays. The setters store the given references, so callers share the
 * arrays rather than copies of them.
 */
package com.pay.ui;

/**
 * 描述：字节数组对
 */
public final class ByteArrayPair {

	// 第一个元素
	private byte[] first;
	// 第二个元素
	private byte[] second;

	public final void setFirst(byte[] first) {
		this.first = first;
	}

	public final byte[] getFirst() {
		return first;
	}

	public final void setSecond(byte[] second) {
		this.second = second;
	}

	public final byte[] getSecond() {
		return second;
	}
}
