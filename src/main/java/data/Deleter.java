/*
 * Declares deletion of one id or a list of ids, optionally reporting the outcome through success
 * and failure callbacks.
 */
package data;

import app.ads.ResultCallback;

import java.util.List;

/**
 * 删除接口
 */
public interface Deleter {

    Deleter delete(int uniqueID);


    Deleter delete(List<Integer> uniqueIDList);

    Deleter delete(int uniqueID, ResultCallback onSuccess, ResultCallback onFailure);

    Deleter delete(List<Integer> uniqueIDList, ResultCallback onSuccess, ResultCallback onFailure);
}
