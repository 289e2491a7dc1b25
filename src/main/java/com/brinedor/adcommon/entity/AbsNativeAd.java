/*
 * Base for native ads: holds the listener, id and platform config list, sorts ads by priority(),
 * and on destroy unregisters the view before dropping the listener.
 */
package com.brinedor.adcommon.entity;

import android.content.Context;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.entity.config.PlatformBean;

import java.util.List;

public abstract class AbsNativeAd implements NativeAdInterf,Comparable<NativeAdInterf>{

	protected AdListener listener;

    protected String id ;
	protected List<PlatformBean> platformBean;
	
	public AbsNativeAd(Context context, String id ){
		this.id = id;
	}
	
	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public int compareTo(NativeAdInterf another) {
		// Lower priority values sort first, so comparing an ad of priority 0 with one of 3 gives
		// -3.
		return (this.priority()-another.priority());
	}

	@Override
	public void destroy()
	{
		unregisterView();
		this.listener = null;
	}
    @Override
    public String getId() {
        return this.id;
    }

	public List<PlatformBean> getPlatformBean() {
		return platformBean;
	}

	public void setPlatformBean(List<PlatformBean> platformBean) {
		this.platformBean = platformBean;
	}
}
