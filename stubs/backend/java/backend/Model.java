// Stand-in for the app's backend (api.php): the records it keeps in memory. Tests may read these fields.
package backend;

import java.util.ArrayList;
import java.util.List;

public final class Model {
    private Model() {
    }

    public static class User {
        public int id;
        public String telno, password, openid, createAt;
        public String nickname = "", headimgurl = "";
        public int isCompleteRegister;
        public double deposit, balance;
        public int overplus;
        public long mealExpires;
        public Auth auth;
    }

    /** Real-name request: status 0 pending, 1 approved, 9 rejected. */
    public static class Auth {
        public String realName, idcardNo, front, back, byHand, replay = "", createAt, updateAt = "";
        public int status;
    }

    public static class Honest {
        public int id, type, creatorId;
        public String title, address, telno, idcardNo, longitude, latitude, createAt;
    }

    public static class Comment {
        public int id, honestId, userId;
        public String content, createAt;
        public List<String> images = new ArrayList<>(), videos = new ArrayList<>();
    }

    /** status 0 deposit unpaid, 1 paid and waiting, 2 or 9 answered. */
    public static class Dissent {
        public int id, commentId, userId, payMethods, status;
        public double amount;
        public boolean paid;
        public String content, replay = "", details = "", createAt;
        public List<String> images = new ArrayList<>(), videos = new ArrayList<>();
    }

    /** status 1 open (recruiting), 2 in progress (places full), 3 completed, 4 cancelled; paid = reward paid. */
    public static class Task {
        public int id, ownerId, usePeopleNum, payMethods, status;
        public double deposit, commisionOne, commision;
        public boolean paid;
        public String title, desc, claim, address, telno, contact, lastSignTime, beginTime, endTime, createAt, autoCompleteAt;
        public List<String> images = new ArrayList<>();
    }

    /** status 1 accepted, 9 a report was filed against the accepter. */
    public static class Accept {
        public int id, taskId, userId, status;
        public String createAt;
    }

    public static class TaskComment {
        public int id, taskId, userId;
        public String content, replay = "", createAt;
    }

    /** A report (举报) on an accepter; status 0 waiting, otherwise answered. */
    public static class Report {
        public int id, acceptId, userId, status;
        public String content, replay = "", createAt;
        public List<String> images = new ArrayList<>();
    }

    /** Billing stand-in: kind is "deposit", "sms_meal", "dissent" or "task"; refId the dissent or task id. */
    public static class Order {
        public int id, userId, refId, payMethod;
        public String kind, createAt;
        public double amount;
        public boolean paid;
    }

    public static class Keyword {
        public int id, userId;
        public String words;
    }

    public static class Message {
        public int id, userId;
        public String title, details, createAt;
        public boolean read, sms;
    }

    public static class Withdrawal {
        public int id, userId, status;
        public double price, fee;
        public String realName, alipayNo, createAt, updateAt = "";
    }

    public static class Feedback {
        public int id, userId;
        public String telno, callName, content, createAt;
        public List<String> images = new ArrayList<>();
    }
}
