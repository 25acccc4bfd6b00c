package com.quadania.bigbang.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's back-end, on this machine: the HTTP API and upload paths on one port and
 * the TCP gateway on another, over one shared in-memory State. The login reply hands the app the
 * gateway and upload addresses of this server.
 *
 * <pre>
 *   new StandInServer(0).start();     // in a test: loopback, free ports
 *   java ... com.quadania.bigbang.standin.StandInServer [httpPort [gatewayPort [host]]]
 * </pre>
 */
public class StandInServer {
    private final int httpPortWanted;
    private final int gatewayPortWanted;
    private final String host;
    private final State state = new State();
    private HttpServer http;
    private HttpApi api;
    private ServerSocket gatewaySocket;
    private Gateway gateway;
    private Logins logins;
    private Settings settings;
    private Games games;
    private Versions versions;
    private Wallet wallet;
    private Pay pay;
    private Rooms rooms;
    private InRoom inRoom;
    private Relations relations;
    private Posts posts;
    private Profiles profiles;
    private Teams teams;
    private Chat chat;
    private Gifts gifts;
    private Events events;
    private Music music;

    public StandInServer(int httpPort) {
        this(httpPort, 0, "127.0.0.1");
    }

    public StandInServer(int httpPort, int gatewayPort, String host) {
        this.httpPortWanted = httpPort;
        this.gatewayPortWanted = gatewayPort;
        this.host = host;
    }

    public StandInServer start() throws IOException {
        InetAddress address = InetAddress.getByName(host);
        http = HttpServer.create(new InetSocketAddress(address, httpPortWanted), 0);
        api = new HttpApi(state, this);
        http.createContext("/", api);
        http.setExecutor(Executors.newCachedThreadPool());
        gatewaySocket = new ServerSocket(gatewayPortWanted, 50, address);
        gateway = new Gateway(state, gatewaySocket);
        // each area serves its endpoints and commands (HttpApi.on, Gateway.on)
        logins = new Logins(this);
        settings = new Settings(this);
        games = new Games(this);
        versions = new Versions(this);
        gateway.versions = versions;
        wallet = new Wallet();
        pay = new Pay(this);
        rooms = new Rooms(this);
        inRoom = new InRoom(this);
        relations = new Relations(this);
        posts = new Posts(this);
        profiles = new Profiles(this);
        teams = new Teams(this);
        chat = new Chat(this);
        gifts = new Gifts(this);
        events = new Events(this);
        music = new Music(this);
        http.start();
        gateway.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        try {
            if (gatewaySocket != null) {
                gatewaySocket.close();
            }
        } catch (IOException ignored) {
        }
    }

    public String getHost() {
        return host;
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getGatewayPort() {
        return gatewaySocket.getLocalPort();
    }

    /** What the app's BaseApiClient.baseUrl is set to. */
    public String getBaseUrl() {
        return "http://" + host + ":" + getHttpPort() + "/";
    }

    public State getState() {
        return state;
    }

    public Gateway getGateway() {
        return gateway;
    }

    public HttpApi getApi() {
        return api;
    }

    public Logins logins() {
        return logins;
    }

    public Chat chat() {
        return chat;
    }

    public Settings settings() {
        return settings;
    }

    public Games games() {
        return games;
    }

    public Versions versions() {
        return versions;
    }

    public Wallet wallet() {
        return wallet;
    }

    public Pay pay() {
        return pay;
    }

    public Rooms rooms() {
        return rooms;
    }

    public InRoom inRoom() {
        return inRoom;
    }

    public Relations relations() {
        return relations;
    }

    public Posts posts() {
        return posts;
    }

    public Profiles profiles() {
        return profiles;
    }

    public Teams teams() {
        return teams;
    }

    public Gifts gifts() {
        return gifts;
    }

    public Events events() {
        return events;
    }

    public Music music() {
        return music;
    }

    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 9876;
        int gatewayPort = args.length > 1 ? Integer.parseInt(args[1]) : 9877;
        String host = args.length > 2 ? args[2] : "127.0.0.1";
        StandInServer server = new StandInServer(httpPort, gatewayPort, host).start();
        System.out.println("stand-in server: HTTP " + server.getBaseUrl() + ", gateway " + host + ":" + server.getGatewayPort());
    }
}
