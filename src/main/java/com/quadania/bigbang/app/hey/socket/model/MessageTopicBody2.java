/*
 * Plain holder for an id, an integer type, a title, a summary, a source and a link, all set with
 * no checks. ChatMessage2 links it as its reference body and stores getId as referenceId, loading
 * it back by that id through the topic-body DAO.
 */
package com.quadania.bigbang.app.hey.socket.model;

public class MessageTopicBody2 {

    private Long id;
    //话题类型
    private int type;
    private String title;
    private String summary;
    private String source;
    private String link;

    public MessageTopicBody2() {

    }
    /**
     * Arguments map in declared order. The four strings are adjacent, so swapping two still
     * compiles.
     */
    public MessageTopicBody2(Long id, int type, String title, String summary, String source, String link) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.summary = summary;
        this.source = source;
        this.link = link;
    }

    public Long getId(){
        return this.id;
    }

    public void setType(int type){
        this.type = type;
    }


    public void setId(final Long id){
        this.id = id;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public int getType(){
        return this.type;
    }

    public void setSummary(String summary){
        this.summary = summary;
    }

    public String getTitle(){
        return this.title;
    }

    public void setSource(String source) { this.source = source; }

    public String getSummary(){
        return this.summary;
    }

    public void setLink(String link){
        this.link = link;
    }

    public String getSource() {
        return this.source;
    }

    public String getLink(){
        return this.link;
    }
}
