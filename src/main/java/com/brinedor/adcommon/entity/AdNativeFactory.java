/*
 * Builds a native ad from a numeric channel type and hands it the application context; type 2
 * yields a Facebook ad and any other type returns null.
 */
package com.brinedor.adcommon.entity;

import android.content.Context;

import com.brinedor.adcommon.entity.config.PlatformBean;

import java.util.List;

public class AdNativeFactory {
	
	public static AbsNativeAd facotryNativeAd( Context ctx , int type , String id , String pid ,List<PlatformBean> platformBeen){
		AbsNativeAd adData = null;
		if( ctx != null )ctx = ctx.getApplicationContext();
		switch (type) {
			// Facebook
			case 2:
				adData = new FbNativeAd(ctx, id ,pid, platformBeen);
				break;

			default:
				break;
		}
		return adData;
	}
	
}
