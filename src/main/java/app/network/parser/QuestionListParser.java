/*
 * Turns a question-list response into an ItemList. parseHead fills the head fields, and on errCode
 * "0" each entry of body.questionList becomes a map stored in array order. A JSONException
 * anywhere in the parse returns null.
 */
package app.network.parser;

import app.model.ItemList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuestionListParser extends ResponseParser {

    public static Object parse(String json) {
        ItemList itemList = null;
        try {
            JSONObject root = new JSONObject(json);
            itemList = new ItemList();
            itemList = (ItemList) parseHead(itemList, root.getJSONObject("head"));
            if (itemList.getErrCode() != null && "0".equals(itemList.getErrCode())) {
                JSONArray questions = root.getJSONObject("body").getJSONArray("questionList");
                // Each map holds exactly two keys. For example, {"qid":"7","questionName":"Q"}
                // becomes {qid=7, questionName=Q}. An empty questionList gives an empty list, not
                // null.
                ArrayList arrayList = new ArrayList();
                for (int index = 0; index < questions.length(); index++) {
                    HashMap hashMap = new HashMap();
                    JSONObject question = questions.getJSONObject(index);
                    hashMap.put("qid", question.getString("qid"));
                    hashMap.put("questionName", question.getString("questionName"));
                    arrayList.add(hashMap);
                }
                itemList.setItems(arrayList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            itemList = null;
        }
        return itemList;
    }
}
