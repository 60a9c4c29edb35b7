/*
 * Stand-in for the app's FTP server, which can't be had here: Apache FtpServer serving a folder
 * as the root of the app's user (ftp_user / FTP_PASSWORD, with write permission) on port 21 of
 * this machine. The hosts file beside it points the code's host name here.
 */
package standin;

import java.io.File;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public final class Ftp {

    private Ftp() {
    }

    public static FtpServer start(File root) throws FtpException {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(21);
        serverFactory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("ftp_user");
        user.setPassword("FTP_PASSWORD");
        user.setHomeDirectory(root.getAbsolutePath());
        user.setAuthorities(List.of(new WritePermission()));
        serverFactory.getUserManager().save(user);
        FtpServer server = serverFactory.createServer();
        server.start();
        return server;
    }
}
