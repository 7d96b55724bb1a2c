package com.pelbelia.common.bean;

/**
 * One entry of the gift box lottery record (ImApi.getLuckyRecord); its fields join with the lottery screens.
 */
public class LiveGiftLotteryRecordInfo {
}
