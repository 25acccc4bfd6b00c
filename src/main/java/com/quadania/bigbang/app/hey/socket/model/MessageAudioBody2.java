/*
 * Plain holder for an id, a name, an avatar and an integer type. ChatMessage2 links it as its
 * contact body, storing getId as contactId.
 */
package com.quadania.bigbang.app.hey.socket.model;

public class MessageAudioBody2 {
    private Long id;
    private String name;
    private String avatar;
    private int type;
    public MessageAudioBody2() {

    }
    /**
     * Stores all four values as given, with no checks. A null id makes ChatMessage2.setContact
     * record a null contactId.
     */
    public MessageAudioBody2(Long id, String name, String avatar, int type) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.type = type;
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

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }

    public void setAvatar(String avatar){
        this.avatar = avatar;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public int getType(){
        return this.type;
    }

}
