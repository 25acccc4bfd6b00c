/*
 * Holds an id and a name. ChatMessage2 links it as its role body, copying getId into roleId, and
 * loads it by that id through the tip-body DAO.
 */
package com.quadania.bigbang.app.hey.socket.model;

public class MessageTipBody {

    private Long id;

    private String name;
    public MessageTipBody() {

    }

    public MessageTipBody(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId(){
        return this.id;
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
}
