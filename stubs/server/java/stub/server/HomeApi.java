package stub.server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Part of the stand-in for the market's backend server: the home screen's counts and account state,
 * and the personal page's feedback.
 */
public class HomeApi {

    static void register(Routes routes) {
        routes.app("pub/getNeedTallyCount", HomeApi::needTallyCount);
        routes.app("pub/saveFeedback", HomeApi::saveFeedback);
    }

    /**
     * needTallyCount: the caller's tally sheets that still wait to be weighed or have an unsold
     * piece; type, autoType, isAuth and the stalls as the account has them.
     */
    private static JsonObject needTallyCount(Request request) {
        Account account = request.requireAccount();
        int count = 0;
        for (Trade.TallySheet sheet : request.state.tallySheets) {
            if (sheet.sellerId.equals(account.id) && (sheet.pieces.isEmpty() || sheet.pieces.stream().anyMatch(piece -> !piece.sold))) {
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("needTallyCount", count);
        data.addProperty("type", account.type);
        data.addProperty("autoType", account.autoType);
        data.addProperty("isAuth", Integer.parseInt(account.isAuth));
        data.addProperty("shopid", String.join(",", account.shopids));
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /**
     * Keeps the caller's feedback: content.
     */
    private static JsonObject saveFeedback(Request request) {
        Account account = request.requireAccount();
        String content = request.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiError("请输入反馈内容");
        }
        State.Feedback feedback = new State.Feedback();
        feedback.accountId = account.id;
        feedback.content = content;
        feedback.createTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        request.state.feedbacks.add(feedback);
        JsonObject answer = new JsonObject();
        answer.addProperty("descs", "感谢您的反馈");
        return answer;
    }
}
