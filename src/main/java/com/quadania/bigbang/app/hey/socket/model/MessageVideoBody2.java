/*
 * Plain holder for an id, an integer type, a name, an address and a city, set with no checks.
 * ChatMessage2 links it as its location body, copying getId into locationId, and reloads it by
 * that id through the video-body DAO.
 */
package com.quadania.bigbang.app.hey.socket.model;

public class MessageVideoBody2 {

    private Long id;
    private int type;
    private String name;
    private String address;
    private String city;

    public MessageVideoBody2() {

    }
    /**
     * The three strings are adjacent, so callers must keep name, address and city in that order.
     */
    public MessageVideoBody2(Long id, int type, String name, String address, String city) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.address = address;
        this.city = city;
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

    public int getType(){
        return this.type;
    }

    public void setAddress(String address){
        this.address = address;
    }

    public String getName(){
        return this.name;
    }

    public void setCity(String city) { this.city = city; }

    public String getAddress(){
        return this.address;
    }

    public String getCity() {
        return this.city;
    }
}
