/*
 * A post as Gson reads it from the server: its id, text, comment and like counts, and its picture.
 */
package com.to8to.api.entity.jiecao;

public class Jiecao {

    private int id;
    private String content;
    private int commentNumber;
    private int likeNumber;
    private Pic pic;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    /**
     * The only setter; every other field comes from the reply.
     */
    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public Pic getPic() {
        return pic;
    }
}
