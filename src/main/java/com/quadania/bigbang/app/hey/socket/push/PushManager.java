/*
 * Subscribes to the socket client's push messages, decodes each one with its protobuf parser, and
 * forwards the result to a single PushListener. Each callback parses and converts on the thread
 * that delivers the packet. It then posts a runnable to a Handler, which makes the listener call
 * on the Handler's thread. Friend-request pushes are also written to the local table through
 * FriendCache, and its request count is refreshed before the listener is told. The manager also
 * exposes that cache's counts and its clear operation.
 */
package com.quadania.bigbang.app.hey.socket.push;

import android.os.Handler;

import com.google.protobuf.InvalidProtocolBufferException;
import com.gardavan.core.client.bean.TcpMsg;
import com.gardavan.core.client.listener.SocketListener;
import com.quadania.bigbang.app.hey.service.RetCodeUtil;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.push.AttentionAdd;
import com.quadania.bigbang.app.hey.model.push.FriendAccept;
import com.quadania.bigbang.app.hey.model.push.FriendRequest;
import com.quadania.bigbang.app.hey.model.push.PushGift;
import com.quadania.bigbang.app.hey.model.push.ToBeFriend;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.model.room.RoomMessage;
import com.quadania.bigbang.app.hey.model.room.RoomSeatInfo;
import com.quadania.bigbang.app.hey.model.team.TeamInfo;
import com.quadania.bigbang.app.hey.model.team.TeamMember;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate;
import com.quadania.bigbang.app.hey.proto.SocketPush;
import com.quadania.bigbang.app.hey.socket.MessageIdGenerator;
import com.quadania.bigbang.app.hey.socket.SocketClient;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.socket.model2.FriendRequest2;

import java.util.List;

public class PushManager {

    /**
     * Created lazily by getInstance. The constructor is also public, and each instance registers
     * its own full set of receive callbacks.
     */
    private static PushManager instance;
    /**
     * Each posted runnable reads this field when it runs, not when the push arrives. A listener
     * set or cleared in between therefore decides whether the event is delivered and to whom.
     */
    private PushListener listener;
    /**
     * Handler() binds to the Looper of the thread that constructs this manager. That thread must
     * have a Looper, or Android throws, and every listener callback runs on it.
     */
    private Handler handler = new Handler();

    /**
     * Assigned in the constructor before the callbacks are registered, so a friend-request push
     * that arrives at once finds the cache ready.
     */
    private FriendCache cache;

    public static PushManager getInstance() {
        // The first call builds the manager, which queries both friend tables and registers every
        // callback; later calls return that same object.
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public PushManager() {
        cache = new FriendCache();
        registerPushHandlers();
    }

    /**
     * Each registration pairs 22 with a second number and supplies one callback. The callback
     * parses the packet body, converts it into an app model, and posts a runnable that hands the
     * model to the listener. If parsing throws InvalidProtocolBufferException, only the stack
     * trace is printed and nothing is posted.
     */
    private void registerPushHandlers() {
        SocketClient.getInstance().addReceiveListener(22, 110, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg packet) {
                try {
                    // Parsing comes first, so a malformed packet fails before anything is written
                    // to the request table.
                    SocketPush.PushFriendRequest request = SocketPush.PushFriendRequest.parseFrom(packet.getData());
                    final FriendRequest2 friendRequest2 = new FriendRequest2();
                    friendRequest2.setStart(request.getAtack());
                    friendRequest2.setEnd(request.getBear());
                    friendRequest2.setName(request.getAtackIcon());
                    // The insert and recount happen on the receiving thread, before the post.
                    // getRequestCount therefore already includes this request when the listener
                    // hears of it.
                    cache.addRequest(friendRequest2);

                    cache.refreshRequestCount();

                    // The listener model is built from the stored row: atack becomes the from uid,
                    // atackIcon the icon, and bear the to uid.
                    final FriendRequest friend = new FriendRequest();
                    friend.setFormUid(friendRequest2.getStart());
                    friend.setFromIcon(friendRequest2.getName());
                    friend.setToUid(friendRequest2.getEnd());
                    // The model is held in a final local, so the runnable delivers exactly the
                    // values built here.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onFriendRequested(friend);
                        }
                    });
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        SocketClient.getInstance().addReceiveListener(22, 111, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg packet) {
                try {
                    // Only atack and bear are carried over, as from and to uid. Nothing is written
                    // to the cache for an accepted request.
                    SocketPush.PushFriendAccept accept = SocketPush.PushFriendAccept.parseFrom(packet.getData());
                    final FriendAccept friend = new FriendAccept();
                    friend.setFormUid(accept.getAtack());
                    friend.setToUid(accept.getBear());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onFriendAccepted(friend);
                        }
                    });
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }

            }
        });

        SocketClient.getInstance().addReceiveListener(22, 121, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg packet) {
                try {
                    // Attention-add pushes are passed on without being stored, so getOtherCount
                    // does not change here.
                    SocketPush.PushAttentionAdd add = SocketPush.PushAttentionAdd.parseFrom(packet.getData());
                    final AttentionAdd attentionAdd = new AttentionAdd();
                    attentionAdd.setFormUid(add.getAtack());
                    attentionAdd.setToUid(add.getBear());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onAttentionAdded(attentionAdd);
                        }
                    });
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        SocketClient.getInstance().addReceiveListener(22, 122, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg packet) {
                try {
                    SocketPush.PushToBeFriend msg = SocketPush.PushToBeFriend.parseFrom(packet.getData());
                    ToBeFriend tobeFriend = new ToBeFriend();
                    // This model keeps the attack and bear naming instead of from and to uid.
                    tobeFriend.setAttack(msg.getAtack());
                    tobeFriend.setBear(msg.getBear());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onToBeFriend(tobeFriend);
                        }
                    });
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        SocketClient.getInstance().addReceiveListener(22, 130, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg packet) {
                try {

                    SocketPush.PushRoomChange push = SocketPush.PushRoomChange.parseFrom(packet.getData());
                    // Only the room field is used; ProtoConverter turns it into the RoomInfo given
                    // to onRoomChanged.
                    SocketChatBase.RoomInfo room = push.getRoom();
                    RoomInfo roomInfo = ProtoConverter.toRoomInfo(room);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onRoomChanged(roomInfo);
                        }
                    });
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });
        SocketClient.getInstance().addReceiveListener(22, 135, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg packet) {
                try {
                    SocketPush.PushMicChange push = SocketPush.PushMicChange.parseFrom(packet.getData());
                    final long roomId = push.getRoomId();
                    List<SocketChatBase.MicrophoneInfo> phones = push.getMPhoneList();
                    // The whole microphone list is converted at once, giving the seat list for the
                    // room id read above.
                    final List<RoomSeatInfo> seats = ProtoConverter.toRoomSeats(phones);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onMicChanged(roomId, seats);
                        }
                    });

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        SocketClient.getInstance().addReceiveListener(22, 134, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg packet) {
                try {
                    SocketPush.PushRoomMemChange push = SocketPush.PushRoomMemChange.parseFrom(packet.getData());
                    final HeyBase.UserBase pbUser = push.getUser();
                    final long roomId = push.getRoomId();
                    final int count = push.getUserTotal();
                    // The T field is forwarded as the special argument without interpretation.
                    final int special = push.getT();
                    final BaseInfo user = MessageIdGenerator.toBaseInfo(pbUser);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onRoomMemberChanged(roomId, count, special, user);
                        }
                    });
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        SocketClient.getInstance().addReceiveListener(22, 131, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg packet) {
                try {
                    SocketPush.PushUserChange push = SocketPush.PushUserChange.parseFrom(packet.getData());
                    SocketPush.UserChangeOp pbChangeOp = push.getState();
                    final HeyBase.UserBase change = push.getUser();
                    // The position field becomes the target seat id, and the state enum is sent as
                    // its number. Listeners therefore compare against UserChangeOp numbers.
                    final int position = push.getPostion();
                    final int change_type = pbChangeOp.getNumber();
                    final BaseInfo user = MessageIdGenerator.toBaseInfo(change);
                    
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (listener != null) listener.onUserChanged(user, change_type, position);
                        }
                    });

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        SocketClient.getInstance().addReceiveListener(22, 132, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg packet) {
                try {
                    SocketPush.PushChatPrivate push = SocketPush.PushChatPrivate.parseFrom(packet.getData());

                    long roomID = push.getRoomId();
                    // toRoomMessage stores no room id, so the id is passed to the listener as its
                    // own argument.
                    final RoomMessage msg = PushMapper.toRoomMessage(push);
                    final long finalRoomId = roomID;
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (listener != null) listener.onChatMessage(finalRoomId, msg);
                        }
                    });

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        SocketClient.getInstance().addReceiveListener(22, 133, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg packet) {
                try {
                    SocketPush.PushGift push = SocketPush.PushGift.parseFrom(packet.getData());

                    long roomId = push.getRoomId();
                    // toPushGift also stores the room id in the gift model, but the listener still
                    // receives it as a separate argument.
                    final PushGift msg = PushMapper.toPushGift(push);
                    final long finalRoomId = roomId;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onGiftReceived(finalRoomId, msg);
                        }
                    });

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        SocketClient.getInstance().addReceiveListener(22, 136, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg packet) {
                try {
                    SocketPush.PushGame push = SocketPush.PushGame.parseFrom(packet.getData());
                    long roomId = push.getRoomId();
                    SocketChatBase.GameMessage msg = push.getMsg();
                    HeyBase.UserBase sender = push.getSender();

                    final BaseInfo baseInfo = MessageIdGenerator.toBaseInfo(sender);
                    // The game message type is sent as its enum number and the text unchanged,
                    // next to the converted sender.
                    final int type = msg.getType().getNumber();
                    final String message = msg.getText();
                    final long finalRoomId = roomId;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onGameMessage(finalRoomId, baseInfo, type, message);
                        }
                    });
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        SocketClient.getInstance().addReceiveListener(22, 150, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg packet) {
                try {
                    SocketPush.PushTeamMemberChange msg = SocketPush.PushTeamMemberChange.parseFrom(packet.getData());
                    SocketChatBase.TeamBase pbTeam = msg.getTeam();
                    List<SocketChatBase.RTPlayerBase> pbMemberList = msg.getMemberList();

                    final TeamInfo teamInfo = ProtoConverter.toTeamInfo(pbTeam);
                    // Team and member list are converted separately and delivered together in one
                    // callback.
                    final List<TeamMember> members = ProtoConverter.toTeamMembers(pbMemberList);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onTeamMemberChanged(teamInfo, members);
                        }
                    });

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        SocketClient.getInstance().addReceiveListener(22, 151, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg packet) {
                try {
                    SocketPush.PushTeamInvite invite = SocketPush.PushTeamInvite.parseFrom(packet.getData());
                    SocketChatBase.TeamBase pbTeam = invite.getTeam();
                    SocketChatBase.RTPlayerBase pbAttacker = invite.getAtack();
                    final TeamInfo teamInfo = ProtoConverter.toTeamInfo(pbTeam);
                    // The invite's atack player is converted and reported as the inviter.
                    final TeamMember inviter = ProtoConverter.toTeamMember(pbAttacker);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onTeamInvited(teamInfo, inviter);
                        }
                    });

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });


        SocketClient.getInstance().addReceiveListener(22, 152, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg packet) {
                try {
                    SocketPush.PushTeamDestory push = SocketPush.PushTeamDestory.parseFrom(packet.getData());
                    SocketChatBase.TeamBase pbTeam = push.getTeam();
                    // Only the team field is read.
                    final TeamInfo teamInfo = ProtoConverter.toTeamInfo(pbTeam);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onTeamDestroyed(teamInfo);
                        }
                    });

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        SocketClient.getInstance().addReceiveListener(22, 153, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg packet) {
                try {
                    SocketPush.PushTeamBbRoomCreate push = SocketPush.PushTeamBbRoomCreate.parseFrom(packet.getData());
                    SocketChatBase.TeamBase pbData = push.getTeam();
                    TeamInfo teamInfo = ProtoConverter.toTeamInfo(pbData);
                    final TeamInfo teamInfo2 = teamInfo;
                    // Only a ret of exactly 1 counts as success. A ret of 0, or any other value,
                    // is reported as failure, and the converted team is sent in both cases.
                    final boolean success = push.getRet() == 1;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onTeamRoomCreated(success, teamInfo2);
                        }
                    });

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });



        SocketClient.getInstance().addReceiveListener(22, 154, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg packet) {
                try {
                    SocketPush.PushTeamKick push = SocketPush.PushTeamKick.parseFrom(packet.getData());
                    // Only the two ids are forwarded, so no model conversion is needed.
                    final long attackerId = push.getAtackID();
                    final long teamId = push.getTeamId();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onTeamKicked(attackerId, teamId);
                        }
                    });

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });

        SocketClient.getInstance().addReceiveListener(22, 9, new SocketListener.ReceiveCallback() {
            @Override
            public void onMessage(TcpMsg packet) {
                try {
                    SocketChatPrivate.RetChatError msg = SocketChatPrivate.RetChatError.parseFrom(packet.getData());
                    // Unlike the other callbacks, this one parses a private-chat return message
                    // rather than a push type. RetCodeUtil.handleErrorCode runs for every code,
                    // before any post.
                    final int code = msg.getRetCode();
                    // Codes that RetCodeUtil already handles are not forwarded. The listener is
                    // checked here when the push arrives and again when the posted runnable runs.
                    if (!RetCodeUtil.handleErrorCode(code)&& listener!=null) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onChatError(code);
                            }
                        });
                    }


                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setListener(PushListener listener) {
        // Only one listener is held. A new call replaces the previous one, and null drops events
        // whose runnables have not run yet.
        this.listener = listener;
    }

    public void clearRequests() {
        // FriendCache deletes and publishes only when its cached count is non-zero.
        cache.clearRequests();
    }

    public int getRequestCount() {
        // Returns the cached count, which the friend-request callback recounts after each insert.
        return cache.getRequestCount();
    }

    public int getOtherCount() {
        // Returns the attention count taken when the cache was built.
        return cache.getOtherCount();
    }
}
