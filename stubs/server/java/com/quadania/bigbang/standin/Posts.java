package com.quadania.bigbang.standin;

import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpComments;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the posts back-end (the app's "dynamic" feed): each user's posts with a photo or a
 * video, seen by everyone, friends only or the author only, and the likes, reads and comments that
 * other users put on them. Serves comment/*; a like or a comment reaches the inbox of the author
 * (and of the user a comment answers) in Chat; a like taken back leaves it, a deleted comment
 * stays there as deleted.
 */
public class Posts {
    /** The app's code for a post that is gone (it then shows the deleted-post screen). */
    static final int NO_POST = 20009;
    static final int NOT_YOURS = 20010;
    static final int PAGE = 18;

    /** One like or read: who and when (seconds), with the like's own id. */
    public static class Mark {
        public final long id;
        public final long uid;
        public final long time;

        Mark(long id, long uid, long time) {
            this.id = id;
            this.uid = uid;
            this.time = time;
        }
    }

    /** One comment on a post: who wrote what and when, and whom it answers (0 for none). */
    public static class Comment {
        public final long id;
        public final long writer;
        public final String content;
        public final long time;
        public final long refUser;
        public final long refComment;

        Comment(long id, long writer, String content, long time, long refUser, long refComment) {
            this.id = id;
            this.writer = writer;
            this.content = content;
            this.time = time;
            this.refUser = refUser;
            this.refComment = refComment;
        }
    }

    public static class Post {
        public final long id;
        public final long author;
        public final long time;
        /** Type, photos or videos, and who may see it. */
        public final HttpComments.CommentsBase content;
        public final List<Mark> likes = new CopyOnWriteArrayList<>();
        public final List<Mark> reads = new CopyOnWriteArrayList<>();
        public final List<Comment> comments = new CopyOnWriteArrayList<>();

        Post(long id, long author, long time, HttpComments.CommentsBase content) {
            this.id = id;
            this.author = author;
            this.time = time;
            this.content = content;
        }

        public Mark likeOf(long uid) {
            for (Mark like : likes) {
                if (like.uid == uid) {
                    return like;
                }
            }
            return null;
        }

        /** The address of the post's picture: its photo, else its video's thumbnail. */
        public String picture() {
            return content.getPhotoCount() > 0 ? content.getPhoto(0).getThumbnail().getUrl()
                    : content.getVideoCount() > 0 ? content.getVideo(0).getThumbnail() : "";
        }
    }

    private final StandInServer server;
    private final List<Post> posts = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(1);

    public Posts(StandInServer server) {
        this.server = server;
        HttpApi api = server.getApi();
        api.on("comment/add/", req -> {
            long me = api.caller(req).uid;
            HttpComments.CommentsBase.Builder content = HttpComments.CommentsBase.newBuilder();
            HttpComments.ReqPutPhotoComment photos = HttpComments.ReqPutPhotoComment.parseFrom(req.getData());
            HttpComments.ReqPutVideoComment videos = HttpComments.ReqPutVideoComment.parseFrom(req.getData());
            if (videos.getVideoCount() > 0) {
                content.setType(HttpComments.CommentsType.CT_Video).addAllVideo(videos.getVideoList());
            } else if (photos.getPhotoCount() > 0) {
                content.setType(HttpComments.CommentsType.CT_Photo).addAllPhoto(photos.getPhotoList());
            } else {
                throw new HttpApi.Failure(NO_POST);
            }
            content.setViewPower(photos.getViewPower());
            posts.add(new Post(ids.getAndIncrement(), me, now(), content.build()));
            return HttpComments.RetCommentPut.getDefaultInstance();
        });
        api.on("comment/list/", req -> {
            HttpComments.ReqRequestCommentList r = HttpComments.ReqRequestCommentList.parseFrom(req.getData());
            long me = api.caller(req).uid;
            long after = r.getLastItemId().isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.getLastItemId());
            HttpComments.RetCommentListGet.Builder ret = HttpComments.RetCommentListGet.newBuilder();
            for (Post post : postsOf(r.getUserId())) {
                if (post.id < after && visible(post, me) && ret.getListCount() < PAGE) {
                    ret.addList(listed(post, me));
                }
            }
            return ret.setNum(ret.getListCount()).build();
        });
        api.on("comment/one/", req -> {
            long me = api.caller(req).uid;
            return HttpComments.RetCommentGet.newBuilder()
                    .setComments(listed(post(HttpComments.ReqGetComment.parseFrom(req.getData()).getCommentId(), me), me)).build();
        });
        api.on("comment/like/", req -> {
            long me = api.caller(req).uid;
            Post post = post(HttpComments.ReqRequestCommentLike.parseFrom(req.getData()).getCommentId(), me);
            synchronized (post) {
                if (post.likeOf(me) != null) {
                    return HttpComments.RetCommentsLike.getDefaultInstance();
                }
                post.likes.add(new Mark(ids.getAndIncrement(), me, now()));
            }
            State.Account from = server.getState().findByUid(me);
            if (post.author != me) {
                server.chat().postLiked(post.author, from, HttpComments.RetHudongLikeListPage.LikeNode.newBuilder()
                        .setDoTime(now()).setType(post.content.getType()).setCLID(post.likeOf(me).id).setUserID(me)
                        .setIcon(from.icon).setNickName(from.name).setCommentID(Long.toString(post.id))
                        .setCommentURL(post.picture()).build());
            }
            return HttpComments.RetCommentsLike.getDefaultInstance();
        });
        api.on("comment/del/like/", req -> {
            long me = api.caller(req).uid;
            Post post = post(HttpComments.ReqRequestCancelLike.parseFrom(req.getData()).getCommentId(), me);
            Mark like = post.likeOf(me);
            if (like != null) {
                post.likes.remove(like);
                server.chat().unliked(like.id);
            }
            return HttpComments.RetCannelLike.getDefaultInstance();
        });
        api.on("comment/read/", req -> {
            long me = api.caller(req).uid;
            Post post = post(HttpComments.ReqReadComment.parseFrom(req.getData()).getCommentId(), me);
            synchronized (post) {
                if (post.author != me && post.reads.stream().noneMatch(read -> read.uid == me)) {
                    post.reads.add(new Mark(ids.getAndIncrement(), me, now()));
                }
            }
            return HttpComments.RetCommentRead.getDefaultInstance();
        });
        api.on("comment/del/", req -> {
            long me = api.caller(req).uid;
            Post post = post(HttpComments.ReqRequestCommentDel.parseFrom(req.getData()).getCommentId(), me);
            if (post.author != me) {
                throw new HttpApi.Failure(NOT_YOURS);
            }
            posts.remove(post);
            return HttpComments.RetCommentDel.getDefaultInstance();
        });
        api.on("comment/write/", req -> {
            HttpComments.ReqSendComment r = HttpComments.ReqSendComment.parseFrom(req.getData());
            long me = api.caller(req).uid;
            Post post = post(r.getCommentId(), me);
            Comment comment = new Comment(ids.getAndIncrement(), me, r.getContent(), now(), r.getReplyTo(), r.getCcid());
            post.comments.add(comment);
            tell(post, comment, post.author);
            if (r.getReplyTo() != post.author) {
                tell(post, comment, r.getReplyTo());
            }
            return HttpComments.RetCommentsWrite.getDefaultInstance();
        });
        api.on("comment/del/write/", req -> {
            HttpComments.ReqDeleteComment r = HttpComments.ReqDeleteComment.parseFrom(req.getData());
            long me = api.caller(req).uid;
            Post post = post(r.getCommentId(), me);
            for (Comment comment : post.comments) {
                if (comment.id == r.getCcid()) {
                    if (comment.writer != me && post.author != me) {
                        throw new HttpApi.Failure(NOT_YOURS);
                    }
                    post.comments.remove(comment);
                    server.chat().commentDeleted(comment.id);
                }
            }
            return HttpComments.RetRemoveWrite.getDefaultInstance();
        });
        api.on("comment/dolist/write/", req -> {
            HttpComments.ReqGetComments r = HttpComments.ReqGetComments.parseFrom(req.getData());
            Post post = post(r.getCommentId(), api.caller(req).uid);
            HttpComments.RetCommentsWriteListPage.Builder ret = HttpComments.RetCommentsWriteListPage.newBuilder()
                    .setTotal(post.comments.size());
            for (Comment comment : HttpApi.page(post.comments, r.getOffset(), r.getLimit())) {
                HttpComments.CommentWrite.Builder write = HttpComments.CommentWrite.newBuilder().setCCid(comment.id)
                        .setDoTime(comment.time).setWriter(user(comment.writer)).setContent(comment.content);
                if (comment.refUser != 0) {
                    write.setRefUser(user(comment.refUser)).setRefCCid(comment.refComment);
                }
                ret.addList(write);
            }
            return ret.build();
        });
        api.on("comment/dolist/page/", req -> {
            HttpComments.ReqGetCommentDoList r = HttpComments.ReqGetCommentDoList.parseFrom(req.getData());
            Post post = post(r.getPopId(), api.caller(req).uid);
            List<Mark> marks = r.getType() == HttpComments.CommentsDo.CD_Read ? post.reads : post.likes;
            HttpComments.RetCommentDoListPage.Builder ret = HttpComments.RetCommentDoListPage.newBuilder().setTotal(marks.size());
            for (Mark mark : HttpApi.page(marks, r.getOffset(), r.getLimit())) {
                ret.addList(HttpComments.RetCommentDoListPage.Node.newBuilder().setUser(user(mark.uid)));
            }
            return ret.build();
        });
    }

    /** The user's posts, the latest first. */
    public List<Post> postsOf(long uid) {
        List<Post> mine = new ArrayList<>();
        for (Post post : posts) {
            if (post.author == uid) {
                mine.add(0, post);
            }
        }
        return mine;
    }

    /** Every post, the earliest first. */
    public List<Post> all() {
        return new ArrayList<>(posts);
    }

    /** A post that the viewer may see, else NO_POST. */
    private Post post(String id, long viewer) {
        for (Post post : posts) {
            if (Long.toString(post.id).equals(id) && visible(post, viewer)) {
                return post;
            }
        }
        throw new HttpApi.Failure(NO_POST);
    }

    /** Public posts to everyone, friends' posts to the author's friends, the rest to the author. */
    private boolean visible(Post post, long viewer) {
        switch (post.content.getViewPower()) {
            case CVP_Public:
                return true;
            case CVP_FriendView:
                return post.author == viewer || server.relations().friends(post.author).contains(viewer);
            default:
                return post.author == viewer;
        }
    }

    /** A comment for the inbox of uid (Chat), unless it is uid's own. */
    private void tell(Post post, Comment comment, long uid) {
        State.Account from = server.getState().findByUid(comment.writer);
        if (uid == 0 || uid == comment.writer) {
            return;
        }
        HttpComments.RetHudongWriteListPage.WriteNode.Builder write = HttpComments.RetHudongWriteListPage.WriteNode.newBuilder()
                .setDoTime(comment.time).setType(post.content.getType()).setCcID(comment.id).setUserID(from.uid)
                .setIcon(from.icon).setNickName(from.name).setCommentID(Long.toString(post.id))
                .setCommentURL(post.picture()).setStatus(1).setContent(comment.content);
        State.Account ref = server.getState().findByUid(comment.refUser);
        if (ref != null) {
            write.setRefUserID(ref.uid).setRefNickName(ref.name);
        }
        server.chat().commented(uid, from, write.build());
    }

    private HttpComments.ListComments listed(Post post, long viewer) {
        return HttpComments.ListComments.newBuilder().setComments(post.content).setUser(user(post.author))
                .setCommitTime(post.time).setCommentsId(post.id).setReadNum(post.reads.size())
                .setWriteNum(post.comments.size()).setLikeNum(post.likes.size())
                .setFlag(post.likeOf(viewer) != null ? 1 : 0).build();
    }

    private HeyBase.UserBase user(long uid) {
        State.Account account = server.getState().findByUid(uid);
        return account == null ? HeyBase.UserBase.newBuilder().setPhoneNumber(uid).build() : HttpApi.userBase(account);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
