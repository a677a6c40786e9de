/*
 * Keeps search keywords in LitePal, partitioned by user name and service address. queryHistory
 * reads synchronously on the caller's thread. saveHistory and clearHistory start a Completable on
 * the io scheduler and return at once. A query made right after a save or clear may therefore not
 * yet see the change.
 */
package hik.bussiness.isms.personmanagephone.data

import android.text.TextUtils
import hik.bussiness.isms.personmanagephone.data.bean.PMSearchKey
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.litepal.LitePal

/**
 * 搜索历史存储类，使用 LitePal 管理搜索历史记录
 */
object SearchHistoryStore {
    private const val MAX_HISTORY_SIZE = 20 // 最大历史记录数量

    /**
     * 查询指定用户和服务地址的搜索历史
     */
    fun queryHistory(userName: String, serAddress: String): List<PMSearchKey> {
        val list = LitePal.where("userName = ? AND serviceAddress = ?", userName, serAddress)
                .find(PMSearchKey::class.java)
        return list
    }

    /**
     * 保存或更新搜索关键词到历史记录
     */
    fun saveHistory(userName: String, serAddress: String, keyword: String) {
        Completable.create {
            val list =
                    LitePal.where("userName = ? AND serviceAddress = ? AND keyWord = ?", userName, serAddress, keyword)
                            .find(PMSearchKey::class.java)
            // The query already filters on the keyword; TextUtils.equals checks it again, and only
            // the first match is deleted. Re-saving a keyword thus removes the old row and adds a
            // new one rather than keeping two.
            for (exist in list) {
                if (TextUtils.equals(keyword, exist.keyword)) {
                    // 删除已有的相同关键词
                    exist.delete()
                    break
                }
            }

            // 保存新的搜索关键词
            val key = PMSearchKey(serAddress, userName, keyword)
            key.save()

            // 控制历史记录总数量，超出最大值时删除最早的记录
            val keys = LitePal.where("userName = ? AND serviceAddress = ?", userName, serAddress)
                    .find(PMSearchKey::class.java)
            // With 22 rows for this user and address, removeCount is 2 and the first two rows in
            // the order LitePal returns them are deleted, leaving 20.
            if (keys.size > MAX_HISTORY_SIZE) {
                val removeCount = keys.size - MAX_HISTORY_SIZE
                for (i in 0 until removeCount) {
                    keys[i].delete()
                }
            }

            // 通知保存完成
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * 清空指定用户和服务地址的搜索历史
     */
    fun clearHistory(userName: String, serAddress: String) {
        Completable.create {
            // Removes every row for this user and address pair, whatever its keyword.
            LitePal.deleteAll(PMSearchKey::class.java, "userName = ? AND serviceAddress = ?",
                userName, serAddress)
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }
}
