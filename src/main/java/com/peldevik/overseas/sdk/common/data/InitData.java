/*
 * Immutable game id, channel id and version; SdkStarter.start logs the first two.
 */
package com.peldevik.overseas.sdk.common.data;

public class InitData {
	public final String gameId;
	public final String channelId;
	public final String version;

	public InitData(String gameId, String channelId, String version) {
		this.gameId = gameId;
		this.channelId = channelId;
		this.version = version;
	}
}
