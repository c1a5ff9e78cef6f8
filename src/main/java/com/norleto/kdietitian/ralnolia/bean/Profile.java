/*
 * Serializable user profile model that bundles identity, role and gender, contact and social
 * handles, health data, dietitian verification with its rating, and the most recent diet plan.
 * Setters return the same instance so calls chain, while the social handles, region, tlsSig,
 * unionid, hospital, office, title and the verified flag have getters only. Equality and hashing
 * rest on username alone, whereas ordering through compareTo and COMPARATOR uses role then
 * nickname, so two profiles can compare as 0 yet still be unequal.
 */
package com.norleto.kdietitian.ralnolia.bean;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;

public class Profile implements Serializable, Comparable<Profile> {
    /**
     * Null-tolerant ordering that places null entries after every non-null profile and defers to
     * compareTo otherwise; for example compare(null, p) gives 1, compare(p, null) gives -1 and
     * compare(null, null) gives 0.
     */
    public static final Comparator<Profile> COMPARATOR = new Comparator<Profile>() {
        @Override
        public int compare(Profile o1, Profile o2) {
            return o1 == null ? (o2 == null ? 0 : 1) : (o2 == null ? -1 : o1.compareTo(o2));
        }
    };

    private String uuid;

    private User.Role role;

    private User.Gender gender;

    private Verification verification;

    private Health health;

    private Long birthday;

    private String tel;

    private String tlsSig;

    private String weibo;

    private String weChat;

    private String qq;

    private String region;

    private String username;

    private String nickname;

    private String avatarUrl;

    private String bio;

    private DietPlan recentDietPlan;

    private String wechatUnionid;

    /**
     * Primitive flag, so it reads false until something assigns it.
     */
    private boolean verified;

    private String hospital;

    private String office;

    private String title;

    public Profile() {
    }

    public String getTitle() {
        return this.title;
    }

    public String getOffice() {
        return this.office;
    }

    public boolean isVerified() {
        return this.verified;
    }

    public String getHospital() {
        return this.hospital;
    }

    public String getWechatUnionid() {
        return this.wechatUnionid;
    }

    public String getUsername() {
        return username;
    }

    public Profile setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public Profile setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Profile setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public String getTel() {
        return tel;
    }

    public Profile setTel(String tel) {
        this.tel = tel;
        return this;
    }

    public String getBio() {
        return bio;
    }

    public Profile setBio(String bio) {
        this.bio = bio;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public Profile setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public User.Role getRole() {
        return role;
    }

    public Profile setRole(User.Role role) {
        this.role = role;
        return this;
    }

    public User.Gender getGender() {
        return gender;
    }

    public Profile setGender(User.Gender gender) {
        this.gender = gender;
        return this;
    }

    /**
     * Maps an unset birthday to 0 so callers always get a number rather than null; a stored value
     * passes through unchanged.
     */
    public Long getBirthday() {
        return birthday == null ? 0 : birthday;
    }

    public Profile setBirthday(Long birthday) {
        this.birthday = birthday;
        return this;
    }

    public Verification getVerification() {
        return verification;
    }

    public Profile setVerification(Verification verification) {
        this.verification = verification;
        return this;
    }

    public Health getHealth() {
        return health;
    }

    public Profile setHealth(Health health) {
        this.health = health;
        return this;
    }

    public DietPlan getRecentDietPlan() {
        return recentDietPlan;
    }

    public Profile setRecentDietPlan(DietPlan recentDietPlan) {
        this.recentDietPlan = recentDietPlan;
        return this;
    }

    public String getTlsSig() {
        return tlsSig;
    }

    public String getWeibo() {
        return weibo;
    }

    public String getWeChat() {
        return weChat;
    }

    public String getQQ() {
        return qq;
    }

    public String getRegion() {
        return region;
    }

    @Override
    public int hashCode() {
        // Hashes on username only, matching equals, so profiles act as set or map keys by
        // username.
        return this.username.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Profile && Objects.equals(this.username, ((Profile) obj).username);
    }

    @Override
    public int compareTo(Profile o) {
        // Orders first by role in enum declaration order (dietitian, dealer, normal,
        // customerService), then by nickname ignoring case; for example a dietitian nicknamed
        // "zed" sorts before a normal user nicknamed "amy" because role decides first, and "Amy"
        // versus "amy" in the same role gives 0.
        int result = this.role.compareTo(o.role);
        return result != 0 ? result : String.CASE_INSENSITIVE_ORDER.compare(this.nickname, o.getNickname());
    }

    /**
     * Nested verification data pairing the dietitian verification record with its rating; only the
     * dietitian record has a chaining setter.
     */
    public static class Verification implements Serializable {

        private DietitianV dietitianV;

        private Rating rating;

        public DietitianV getDietitianV() {
            return dietitianV;
        }

        public Verification setDietitianV(DietitianV dietitianV) {
            this.dietitianV = dietitianV;
            return this;
        }

        public Rating getRating() {
            return rating;
        }
    }
}
