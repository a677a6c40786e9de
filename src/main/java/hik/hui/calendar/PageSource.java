package hik.hui.calendar;

import hik.hui.calendar.data.CalendarDay;

/**
 * 数据源接口
 */
interface PageSource {

    /**
     * 获取参数在列表中的位置
     * @param start 日期
     * @return 在列表中的位置
     */
    int indexOf(CalendarDay start);

    /**
     * 获取列表中数目
     * @return size
     */
    int getCount();

    /**
     * 查找对应数据位置
     * @param position 位置
     * @return 该位置的日期
     */
    CalendarDay getItem(int position);
}
