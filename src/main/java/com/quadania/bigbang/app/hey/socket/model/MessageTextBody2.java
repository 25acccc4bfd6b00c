/*
 * Holds an id and a label. ChatMessage2 links it as its tag body, copying getId into tagId and
 * loading it back by that id.
 */
package com.quadania.bigbang.app.hey.socket.model;

public class MessageTextBody2 {

    private Long id;
    private String label;

    public MessageTextBody2() {

    }
    /**
     * Both values are stored as given, without checks.
     */
    public MessageTextBody2(Long id, String label) {
        this.id = id;
        this.label = label;
    }

    public Long getId(){
        return this.id;
    }

    public void setId(final Long id){
        this.id = id;
    }

    public void setLabel(String label){
        this.label = label;
    }

    public String getLabel(){
        return this.label;
    }

}
