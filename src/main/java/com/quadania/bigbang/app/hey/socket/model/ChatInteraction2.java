/*
 * Plain data holder for an interaction record: an id, an integer type and level, a timestamp, a
 * title, start and end times, a url and a remark. Values are set through the full constructor or
 * the setters, with no checks. The class has no DAO link, so saving and loading happen outside it.
 * The no-argument constructor leaves the numbers at zero and the references null.
 */
package com.quadania.bigbang.app.hey.socket.model;

public class ChatInteraction2 {
    private Long id;

    private int  type;
    private int level;
    /**
     * Stored as given. No relation to startTime or endTime is enforced.
     */
    private long timestamp;
    private String title;

    private long startTime;
    private long endTime;
    private String url;
    private String remark;


    public ChatInteraction2() {

    }

    /**
     * Arguments map to fields in declared order. startTime and endTime are stored as passed, with
     * no check that one comes before the other.
     */
    public ChatInteraction2(Long id, int type, int level,long timestamp,String title, long startTime,
    long endTime,String url,String remark) {
        this.id = id;
        this.type = type;
        this.level = level;
        this.timestamp = timestamp;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.url = url;
        this.remark = remark;
    }

    public Long getId(){
        return this.id;
    }

    public void setType(int type){
        this.type = type;
    }

    public void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }

    public void setId(final Long id){
        this.id = id;
    }

    public void  setTitle(String title){ this.title = title;  }

    public int getType(){
        return this.type;
    }

    public void setLevel(int level){
        this.level = level;
    }

    public void setStartTime(long startTime){
        this.startTime = startTime;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public int getLevel(){
        return this.level;
    }

    public void setEndTime(long endTime){
        this.endTime = endTime;
    }

    public void setRemark(String remark){
        this.remark = remark;
    }

    public long getTimestamp(){
        return this.timestamp;
    }

    public String getTitle(){ return  this.title; }

    public long getStartTime(){
        return this.startTime;
    }

    public long getEndTime(){
        return this.endTime;
    }


    public String getUrl(){
        return this.url;
    }

    public String getRemark(){
        return this.remark;
    }
}
