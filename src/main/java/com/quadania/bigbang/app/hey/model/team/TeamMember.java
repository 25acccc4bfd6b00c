/*
 * Pairs a member's base profile with a team state code and a QiuqiuUserBase holding the player's
 * game stats. The three pass through a Parcel in the order profile, state, game stats.
 */
package com.quadania.bigbang.app.hey.model.team;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.bigbang.app.hey.model.BaseInfo;

public class TeamMember implements Parcelable {
    private BaseInfo heyBaseInfo;
    private int teamState;
    private QiuqiuUserBase qiuqiuUserBase;

    public TeamMember(){}

    protected TeamMember(Parcel in) {
        // Each nested Parcelable is read with its own class's loader so the Parcel can rebuild it.
        // Either one may be null, and then it comes back as null.
        heyBaseInfo = in.readParcelable(BaseInfo.class.getClassLoader());
        teamState = in.readInt();
        qiuqiuUserBase = in.readParcelable(QiuqiuUserBase.class.getClassLoader());
    }

    public static final Creator<TeamMember> CREATOR = new Creator<TeamMember>() {
        @Override
        public TeamMember createFromParcel(Parcel in) {
            return new TeamMember(in);
        }

        @Override
        public TeamMember[] newArray(int size) {
            return new TeamMember[size];
        }
    };

    public BaseInfo getHeyBaseInfo() {
        return heyBaseInfo;
    }

    public QiuqiuUserBase getQiuqiuUserBase() {
        return qiuqiuUserBase;
    }

    public int getTeamState() {
        return teamState;
    }

    public void setHeyBaseInfo(BaseInfo heyBaseInfo) {
        this.heyBaseInfo = heyBaseInfo;
    }

    public void setQiuqiuUserBase(QiuqiuUserBase qiuqiuUserBase) {
        this.qiuqiuUserBase = qiuqiuUserBase;
    }

    public void setTeamState(int teamState) {
        this.teamState = teamState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(heyBaseInfo, i);
        parcel.writeInt(teamState);
        // The flags are forwarded so each nested object writes itself under the same conditions as
        // the member.
        parcel.writeParcelable(qiuqiuUserBase, i);
    }
}
