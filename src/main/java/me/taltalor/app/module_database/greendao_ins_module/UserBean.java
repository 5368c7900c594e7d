/*
 * Holds one account's profile data: ids, names, picture URL and id, privacy and verification
 * flags, a type code, a list of post image strings and three further boolean flags. Equality and
 * hashing rest on userId alone, so sets and maps of these beans treat two records for the same
 * userId as one. It is the element type of the list beans in this package and the nested record of
 * WhiteListItemBean. It implements Serializable with a fixed serialVersionUID.
 */
package me.taltalor.app.module_database.greendao_ins_module;

import java.io.Serializable;
import java.util.List;

public class UserBean implements Serializable {

    /**
     * Fixed, so that Java serialization still accepts streams written before a compatible field
     * change.
     */
    private static final long serialVersionUID = 1L;

    private Long id;

    private Long userId;

    private String userName;

    private String full_name;

    private String profile_pic_url;

    private boolean is_private;

    private boolean is_verified;

    private int type;

    /**
     * Starts as the empty string with the no-argument constructor, but the full constructor and
     * the setter can still make it null. The same holds for image_versions2_url.
     */
    private String profile_pic_id = "";

    private boolean isMeFollow;

    private List<String> postImages;

    /**
     * A separate flag: setting postImages to null or to an empty list does not change it, and it
     * does not change postImages.
     */
    private boolean postImagesNull;

    private String image_versions2_url = "";

    private boolean isLostUsers;
    private boolean isUnLikeActionUsers;
    private boolean isBlockUsers;

    public UserBean() {
    }

    /**
     * Sets every field except isMeFollow, postImages and postImagesNull, which keep their defaults
     * of false, null and false.
     */
    public UserBean(Long id, Long userId, String userName, String full_name,
            String profile_pic_url, boolean is_private, boolean is_verified, int type,
            String profile_pic_id, String image_versions2_url, boolean isLostUsers,
            boolean isUnLikeActionUsers, boolean isBlockUsers) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.full_name = full_name;
        this.profile_pic_url = profile_pic_url;
        this.is_private = is_private;
        this.is_verified = is_verified;
        this.type = type;
        this.profile_pic_id = profile_pic_id;
        this.image_versions2_url = image_versions2_url;
        this.isLostUsers = isLostUsers;
        this.isUnLikeActionUsers = isUnLikeActionUsers;
        this.isBlockUsers = isBlockUsers;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePicUrl() {
        return profile_pic_url;
    }

    public void setProfilePicUrl(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }

    /**
     * isPrivate and isPrivateAccount both read is_private, so setPrivate changes what both return.
     */
    public boolean isPrivate() {
        return is_private;
    }

    public void setPrivate(boolean aPrivate) {
        is_private = aPrivate;
    }

    public void setVerified(boolean verified) {
        is_verified = verified;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPrivateAccount(){
        return is_private;
    }

    public boolean isVerified(){
        return is_verified;
    }

    @Override
    public int hashCode() {
        // Identity is userId alone: two beans with the same userId but different names or flags
        // are equal and hash alike. Beans without a userId all hash to 0.
        return userId == null ? 0 : userId.hashCode();
    }

    /**
     * A bean without a userId never equals another such bean, yet both hash to 0. A HashSet
     * therefore keeps every bean without an id as its own entry.
     */
    @Override
    public boolean equals(Object obj) {
        // Equal only to itself or to another UserBean with the same non-null userId; any other
        // argument returns false.
        if (this == obj) return true;
        if (!(obj instanceof UserBean)) return false;
        UserBean o = (UserBean)obj;
        return (userId != null && userId.equals(o.userId));
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Changing userId while the bean is in a HashSet, or is a HashMap key, leaves it filed under
     * the old hash. Lookups by the new id then miss it.
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getFullName() {
        return full_name;
    }

    public void setFullName(String full_name) {
        this.full_name = full_name;
    }

    public String getProfilePicId() {
        return profile_pic_id;
    }

    public void setProfilePicId(String profile_pic_id) {
        this.profile_pic_id = profile_pic_id;
    }

    public boolean isMeFollow() {
        return isMeFollow;
    }

    public void setMeFollow(boolean meFollow) {
        isMeFollow = meFollow;
    }

    public List<String> getPostImages() {
        return postImages;
    }

    public void setPostImages(List<String> postImages) {
        this.postImages = postImages;
    }

    public boolean isPostImagesNull() {
        return postImagesNull;
    }

    public void setPostImagesNull(boolean postImagesNull) {
        this.postImagesNull = postImagesNull;
    }

    public String getImageVersions2Url() {
        return image_versions2_url;
    }

    public void setImageVersions2Url(String image_versions2_url) {
        this.image_versions2_url = image_versions2_url;
    }

    public boolean isLostUsers() {
        return isLostUsers;
    }

    public void setLostUsers(boolean lostUsers) {
        isLostUsers = lostUsers;
    }

    public boolean isUnLikeActionUsers() {
        return isUnLikeActionUsers;
    }

    public void setUnLikeActionUsers(boolean unLikeActionUsers) {
        isUnLikeActionUsers = unLikeActionUsers;
    }

    public boolean isBlockUsers() {
        return isBlockUsers;
    }

    public void setBlockUsers(boolean blockUsers) {
        isBlockUsers = blockUsers;
    }
}
