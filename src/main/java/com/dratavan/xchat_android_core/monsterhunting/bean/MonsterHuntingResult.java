/*
 * Bundles the outcome of a hunt: a single MonsterHunter stored as luckyDog, a list of
 * MonsterHuntingReward awards, a ranking list of hunters and the monster's
 * MonsterProtocol.DataBean. equals and hashCode use only luckyDog, awards and ranking, so two
 * results that differ only in monster are equal, while toString prints all four.
 */
package com.dratavan.xchat_android_core.monsterhunting.bean;

import java.util.List;

public class MonsterHuntingResult {
    private MonsterHunter luckyDog;

    private List<MonsterHuntingReward> awards;

    private List<MonsterHunter> ranking;

    /**
     * The three-argument constructor does not set this; it stays null until setMonster is called.
     */
    private MonsterProtocol.DataBean monster;

    public MonsterHuntingResult() {

    }

    /**
     * Stores the list references themselves, so changes the caller makes to those lists afterwards
     * show through the getters.
     */
    public MonsterHuntingResult(MonsterHunter luckyDog, List<MonsterHuntingReward> awards, List<MonsterHunter> ranking) {
        this.luckyDog = luckyDog;
        this.awards = awards;
        this.ranking = ranking;
    }

    public MonsterHunter getLuckyDog() {
        return luckyDog;
    }

    public void setLuckyDog(MonsterHunter luckyDog) {
        this.luckyDog = luckyDog;
    }

    public List<MonsterHuntingReward> getAwards() {
        return awards;
    }

    public void setAwards(List<MonsterHuntingReward> awards) {
        this.awards = awards;
    }

    public List<MonsterHunter> getRanking() {
        return ranking;
    }

    public void setRanking(List<MonsterHunter> ranking) {
        this.ranking = ranking;
    }

    public MonsterProtocol.DataBean getMonster() {
        return monster;
    }

    public void setMonster(MonsterProtocol.DataBean monster) {
        this.monster = monster;
    }

    /**
     * List fields are compared with List.equals, which checks size and each element in order, so
     * the same hunters in a different ranking order are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MonsterHuntingResult)) return false;

        MonsterHuntingResult that = (MonsterHuntingResult) o;

        if (getLuckyDog() != null ? !getLuckyDog().equals(that.getLuckyDog()) : that.getLuckyDog() != null)
            return false;
        if (getAwards() != null ? !getAwards().equals(that.getAwards()) : that.getAwards() != null)
            return false;
        return getRanking() != null ? getRanking().equals(that.getRanking()) : that.getRanking() == null;
    }

    @Override
    public int hashCode() {
        int result = getLuckyDog() != null ? getLuckyDog().hashCode() : 0;
        result = 31 * result + (getAwards() != null ? getAwards().hashCode() : 0);
        result = 31 * result + (getRanking() != null ? getRanking().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MonsterHuntingResult{" +
                "luckyDog=" + luckyDog +
                ", awards=" + awards +
                ", ranking=" + ranking +
                ", monster=" + monster +
                '}';
    }
}
