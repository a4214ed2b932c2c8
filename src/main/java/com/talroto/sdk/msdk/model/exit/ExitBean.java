package com.talroto.sdk.msdk.model.exit;

/**
 * Image of the exit dialog's ad slot and the address it leads to.
 */
public class ExitBean {

    /**
     * Either field may stay null; they are set independently.
     */
    private String imgPath;
    private String imgUrl;

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
