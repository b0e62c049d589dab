/*
 * Receives the SDK's reward callback for an AdReward show, marks that AdReward as rewarded and
 * passes its network name to the reward hook.
 */
package com.nf.admob.ad;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import j9.AdLogger;

class RewardEarnedListener implements OnUserEarnedRewardListener {

    final AdReward adReward;

    RewardEarnedListener(AdReward reward) {
        adReward = reward;
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        AdLogger.logInfo("nf_admob_lib", AdLogger.typeName(adReward.mType), " ", adReward.mNetworkName, " onUserEarnedReward: 广告播放完毕.");
        // This flag decides which outcome onAdDismissedFullScreenContent reports.
        adReward.rewarded = true;
        adReward.onAdSdkRewarded(adReward.mNetworkName);
    }
}
