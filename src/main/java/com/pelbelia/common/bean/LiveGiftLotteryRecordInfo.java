package com.pelbelia.common.bean;

/**
 * One draw of the gift-box lottery in the user's lottery record.
 */
public class LiveGiftLotteryRecordInfo {
}
