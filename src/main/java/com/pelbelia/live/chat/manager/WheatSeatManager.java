/*
 * Keeps the seat list of a live chat room and publishes its changes and the room's headcount.
 * setLiveBean builds the seats once from the room data. The put, move and remove methods change
 * seat entries and push the whole list through the seats observable. Asking for the headcount
 * observable, directly or through changeNums, starts a one-minute poll of the server count.
 * release disconnects the presenter, drops the observables and stops that poll.
 */
package com.pelbelia.live.chat.manager;

import com.tencent.cos.xml.utils.StringUtils;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.CommonConstants;
import com.pelbelia.common.bean.LiveAnthorBean;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.business.liveobsever.LiveObservable;
import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.common.utils.ListUtils;
import com.pelbelia.common.utils.LogUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.api.LiveApi;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 直播间交互操作高级管理器
 */

public class WheatSeatManager<T extends SocketMessageHandler> extends LiveObserver {

    /**
     * Room data; null before setLiveBean and after release, so most methods check it first.
     */
    protected LiveBean liveBean;
    protected T presenter;
    /**
     * Seat entries; null until initSeats, then 8 entries, or 9 when an extra first seat is added
     * for the boss.
     */
    protected List<LiveAnthorBean> seats;
    /**
     * Created on first use by getSeatsObserver; release drops it, so a later call makes a fresh
     * one.
     */
    protected LiveObservable<List<LiveAnthorBean>> seatsObserver;
    protected LiveObservable<Boolean> micStateObserver;//是否锁麦

    protected LiveObservable<Integer> numsObserver;//直播间人数
    /**
     * Last count from the poll; changeNums works from liveBean's count instead.
     */
    protected int nums;
    protected float score;
    /**
     * Whether the viewer is the boss; initSeats reads it to place the boss seat.
     */
    protected boolean liveBoss;

    /**
     * Subscription of the headcount poll, disposed by cancelPoll.
     */
    private Disposable pollDisposable;

    /**
     * Cached room type; 0 means not yet read from liveBean.
     */
    private int type;

    @Override
    public void release() {
        if (presenter != null) {
            presenter.disconnect();
        }
        presenter = null;
        liveBean = null;
        if (seatsObserver != null) {
            seatsObserver.release();
            seatsObserver = null;
        }
        if (micStateObserver != null) {
            micStateObserver.release();
            micStateObserver = null;
        }
        if (numsObserver != null) {
            numsObserver.release();
            numsObserver = null;
        }
        cancelPoll();
        LogUtil.log("release==");
    }

    public T getPresenter() {
        return presenter;
    }

    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    public LiveBean getLiveBean() {
        return liveBean;
    }

    public void setLiveBean(LiveBean liveBean, boolean liveBoss) {
        // liveBoss is set before initSeats because initSeats reads it to decide where the boss
        // seat goes.
        this.liveBoss = liveBoss;
        this.liveBean = liveBean;
        if (this.liveBean != null) {
            initSeats(liveBean.getSits(), this.liveBean.getMicPermission());
        }
    }

    /**
     * Runs only on an empty list; once seats holds entries the call is ignored. currentSpeak is
     * indexed 0 to 7 alongside the users, and a seat is marked speaking when its entry equals
     * MIC_SPEAKING as text.
     */
    public void initSeats(List<UserBean> users, String[] currentSpeak) {
        if (ListUtils.isNotEmpty(seats)) {
            return;
        }
        if (seats == null) {
            seats = new ArrayList<>();
        }
        // With bossSeatFirst and a boss viewer, an empty entry goes in front, so the 8 regular
        // seats sit at indexes 1 to 8.
        if (AppConfig.getInstance().bossSeatFirst) {
            if (liveBoss) {
                LiveAnthorBean anthorBean = new LiveAnthorBean();
                anthorBean.setUserBean(null);
                seats.add(anthorBean);
            }
        }
        for (int i = 0; i < 8; i++) {
            LiveAnthorBean anthorBean = new LiveAnthorBean();
            if (currentSpeak != null) {
                anthorBean.setCurrentSpeak(currentSpeak[i].equals(String.valueOf(CommonConstants.MIC_SPEAKING)));
            }
            // Otherwise the boss seat is the last of the 8, index 7.
            if (!AppConfig.getInstance().bossSeatFirst) {
                if (i == 7) {//最后一个麦位
                    anthorBean.setBoss(liveBoss);
                }
            }
            UserBean user = ListUtils.getItem(users, i);
            // A user with an empty id counts as no occupant.
            if (user != null && !StringUtils.isEmpty(user.getId())) {
                anthorBean.setUserBean(user);
            } else {
                anthorBean.setUserBean(null);
            }
            seats.add(anthorBean);
        }
    }

    /**
     * Returns the index the user was found at, or -1 when the list is empty, u is null or u is not
     * seated. indexOf calls u.equals on each seat entry, so the match depends on how UserBean
     * compares itself to a LiveAnthorBean.
     */
    public int removeFromSeat(UserBean u, boolean hostDown) {
        if (ListUtils.isNotEmpty(seats) && u != null) {
            int index = seats.indexOf(u);
            if (index == -1) {
                return index;
            }
            LiveAnthorBean anthorBean = seats.get(index);
            // The boss leaving with hostDown empties every seat; anyone else frees only their own
            // seat.
            if (anthorBean.isBoss() && hostDown) {
                clearSeats();
            } else {
                resetSeat(anthorBean);
            }
            // The same list object is pushed after each change, so observers see entries that were
            // changed in place.
            getSeatsObserver().setValue(seats);
            return index;
        }
        return -1;
    }

    public void clearSeats() {
        if (seats == null) {
            return;
        }
        for (LiveAnthorBean anthorBean : seats) {
            resetSeat(anthorBean);
        }
    }

    /**
     * Empties a seat and turns off its speaking and wheat flags; the boss flag stays.
     */
    private void resetSeat(LiveAnthorBean anthorBean) {
        anthorBean.setCurrentSpeak(false);
        anthorBean.setUserBean(null);
        anthorBean.setOpenWheat(false);
    }

    public List<LiveAnthorBean> getSeats() {
        return seats;
    }

    public LiveObservable<List<LiveAnthorBean>> getSeatsObserver() {
        if (seatsObserver == null) {
            seatsObserver = new LiveObservable<>();
        }
        return seatsObserver;
    }

    /**
     * The host counts as seated by id even without a seat entry, so setUserOnSeat refuses the
     * host.
     */
    public boolean isOnSeat(UserBean u) {
        return liveBean != null && u != null && ListUtils.isNotEmpty(seats)
                && (StringUtil.isEqual(u.getId(), liveBean.getHostuid()) ||
                seats.indexOf(u) != -1);
    }
    public boolean hasLiveUser()
    {
        if (liveBean == null)
        {
            return false;
        }
        return liveBean.getLiveUserBean() != null;
    }
    /**
     * @param u     需要上麦的用户信息
     * @param index 需要上麦的位置
     */
    public int putUserOnSeat(UserBean u, int index) {
        return setUserOnSeat(u, index);
    }

    /**
     * A user not yet seated, or already at index, is written into the target seat and no other
     * seat is emptied. index must be inside the list, since seats.get throws otherwise.
     */
    public int moveUserToSeat(UserBean u, int index) {
        if (u != null && ListUtils.isNotEmpty(seats)) {
            LiveAnthorBean anthorBean = seats.get(index);
            int origin = seats.indexOf(u);
            if (origin == -1 || origin == index) {
                anthorBean.setUserBean(u);
            } else {
                // Between two ordinary seats the entries themselves swap places, taking all their
                // flags along.
                if (origin != 7 && index != 7) {
                    Collections.swap(seats, origin, index);
                } else {
                    // When seat 7 is involved, only occupant, speaking and wheat values swap, so
                    // seat 7 keeps its boss flag. Example: moving a user from 2 to 7 puts them at
                    // 7. Seat 2 takes the old occupant of 7, or becomes empty with both flags
                    // false if 7 was empty.
                    LiveAnthorBean anthorBean1 = seats.get(origin);
                    UserBean targetUser = anthorBean.getUserBean();
                    boolean targetSpeak = anthorBean.isCurrentSpeak();
                    boolean targetWheat = anthorBean.isOpenWheat();
                    //交换信息
                    anthorBean.setUserBean(anthorBean1.getUserBean());
                    anthorBean.setCurrentSpeak(anthorBean1.isCurrentSpeak());
                    anthorBean.setOpenWheat(anthorBean1.isOpenWheat());

                    //原麦位换入目标麦位信息
                    anthorBean1.setCurrentSpeak(targetUser != null && targetSpeak);
                    anthorBean1.setOpenWheat(targetUser != null && targetWheat);
                    anthorBean1.setUserBean(targetUser);
                }
            }
            getSeatsObserver().setValue(seats);
            return index;
        }
        return -1;
    }

    /**
     * Writes u into the seat at index only if u is neither seated nor the host; returns index, or
     * -1 when refused.
     */
    private int setUserOnSeat(UserBean u, int index) {
        if (u != null && ListUtils.isNotEmpty(seats) && !isOnSeat(u)) {
            LiveAnthorBean anthorBean = seats.get(index);
            anthorBean.setUserBean(u);
            getSeatsObserver().setValue(seats);
            return index;
        }
        return -1;
    }

    /**
     * True when any seat that is not a boss seat has an occupant; false for a null or empty list.
     */
    public boolean hasNonBossSeatUser() {
        if (!ListUtils.isNotEmpty(seats)) {
            return false;
        }
        for (LiveAnthorBean anthorBean : seats) {
            if (anthorBean.isBoss()) continue;
            if (anthorBean.getUserBean() != null) {
                return true;
            }
        }
        return false;
    }

    public void setAudienceMute(boolean audienceMute) {
        if (liveBean != null) {
            liveBean.setAudienceCanNotSpeak(audienceMute);
        }
    }

    /**
     * Finds the seat through a UserBean built from uid and sets its speaking flag. Unlike the
     * other seat changes it does not push the list, so callers must update observers themselves.
     * Returns the index, or -1.
     */
    public int setSpeaking(String uid, boolean currentSpeaker) {
        if (!ListUtils.isNotEmpty(seats) || StringUtils.isEmpty(uid)) {
            return -1;
        }
        UserBean u = UserBean.getCompareUserBean(uid);
        int index = seats.indexOf(u);
        if (index == -1) {
            return index;
        }
        LiveAnthorBean anthorBean = seats.get(index);
        anthorBean.setCurrentSpeak(currentSpeaker);
        return index;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    protected String stream;

    public void postMicState(boolean lock) {
        getMicStateObserver().setValue(lock);
    }

    public LiveObservable<Boolean> getMicStateObserver() {

        if (micStateObserver == null) {
            micStateObserver = new LiveObservable<>();
        }
        return micStateObserver;
    }

    public LiveObservable<Integer> getNumsObserver() {
        if (numsObserver == null) {
            numsObserver = new LiveObservable<>();
            subscribeNums();
        }
        return numsObserver;
    }

    private void subscribeNums() {
        cancelPoll();
        // The first tick fires one minute after subscribing, and take stops after 100000 ticks,
        // about 69 days of polling.
        pollDisposable = Observable.interval(1, TimeUnit.MINUTES)
                .take(100000)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Long, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Long aLong) throws Exception {
                        // The room is read on each tick, so a liveBean set after polling starts is
                        // picked up, and a null one sends a null uid and stream.
                        String liveUid;
                        String stream;
                        if (liveBean == null) {
                            liveUid = null;
                            stream = null;
                        } else {
                            liveUid = liveBean.getUid();
                            stream = liveBean.getStream();
                        }
                        // A failed request skips this tick, so polling goes on.
                        return LiveApi.getLiveNums(liveUid, stream).onErrorResumeNext(Observable.<Integer>empty());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // The poll result overwrites the count, including any changeNums
                        // adjustments made since the last tick.
                        nums = integer;
                        if (liveBean != null)
                            liveBean.setNums(nums);
                        getNumsObserver().setValue(nums);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.log("getLiveNums error: " + throwable);
                    }
                });
    }

    private void cancelPoll() {
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
        }
    }

    /**
     * Changes liveBean's count by one and publishes it; a decrement stops at 0, so 0 stays 0 and 3
     * becomes 2. Calling it also starts polling if the headcount observable did not exist yet.
     */
    public void changeNums(String uid, boolean inc) {
        if (liveBean == null) return;
        int nums = liveBean.getNums();
        if (inc) {//可增
            nums++;
        } else {//可减
            if (nums >= 1) nums--;
        }

        liveBean.setNums(nums);
        getNumsObserver().setValue(nums);
    }

    public float getScore() {
        return score;
    }

    public void setScore(String score) {
        // Float.parseFloat throws on null or non-numeric text, so the string must be a number such
        // as "12.5".
        this.score = Float.parseFloat(score);
    }

    public void addScore(String uid, float score) {
        // Adds only when uid matches the room's uid; with no room the uid is compared against
        // null.
        if (StringUtil.isEqual(uid, liveBean == null ? null : liveBean.getUid())) {
            this.score += score;
        }
    }

    public int getType() {
        // A room type of 0 is not cached and is read from liveBean again on each call.
        if (type == 0 && liveBean != null) {
            type = liveBean.getType();
        }
        return type;
    }

    /** The skill the dispatch room now takes orders for. */
    public void setSkill(String skillId) {
        if (liveBean != null) {
            liveBean.setSkillid(skillId);
        }
    }
}
