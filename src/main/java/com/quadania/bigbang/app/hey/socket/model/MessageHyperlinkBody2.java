/*
 * Plain holder for an id, an integer type, a url, a thumbnail, a local path and a file name, set
 * through the constructor or setters with no checks. ChatMessage2 links it as its mediaFile body,
 * so this id is what ends up in mediaFileId.
 */
package com.quadania.bigbang.app.hey.socket.model;

public class MessageHyperlinkBody2 {

    private Long id;
    private int type;
    private String url;
    private String thumbnail;
    private String localPath;
    private String fileName;

    public MessageHyperlinkBody2() {

    }
    /**
     * Arguments map to fields in declared order. None of the strings are checked, so any may be
     * null.
     */
    public MessageHyperlinkBody2(Long id, int type, String url, String thumbnail, String localPath, String fileName) {
        this.id = id;
        this.type = type;
        this.url = url;
        this.thumbnail = thumbnail;
        this.localPath = localPath;
        this.fileName = fileName;
    }

    /**
     * Read by ChatMessage2.setMediaFile to fill mediaFileId. A null id here leaves that link null.
     */
    public Long getId(){
        return this.id;
    }

    public void setType(int type){
        this.type = type;
    }

    public void setId(final Long id){
        this.id = id;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public int getType(){
        return this.type;
    }

    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }

    public String getUrl(){
        return this.url;
    }

    public void setLocalPath(String localPath) { this.localPath = localPath;  }

    public String getThumbnail() {
        return this.thumbnail;
    }


    public void setFileName(String fileName) { this.fileName = fileName;  }

    public String getLocalPath() {
        return this.localPath;
    }

    public String getFileName() {
        return this.fileName;
    }

}
