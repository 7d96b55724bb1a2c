// Replacement for MZBannerView's MZHolderCreator (not served): makes the holder of one banner page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
