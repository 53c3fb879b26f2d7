package com.drarenor.dwsampleapp1.demodapcurrent.service;

import com.drarenor.app.service.DWService;

import java.util.Map;

/**
 * 教學：如何使用SQL來執行insert、update、select。
 */
public interface IDemoDaoFeaturesService extends DWService {

    /**
     * 執行 3. insert查詢教學
     *
     * @return 成功則回傳true,失敗則丟出DWDataSetException例外狀況。
     */
    Object executeAllExamples();

    /**
     * 執行 1.1 equals subQuery教學
     *
     * @return dataset
     */
    Map<String, Object> getSubQuery_3_4_1_1_EqualsConditionValue();

    /**
     * 執行 1.2 in subQuery教學
     *
     * @return dataset
     */
    Map<String, Object> getSubQuery_3_4_1_2_InConditionValue();

    /**
     * 執行 1.3 exist subQuery教學
     *
     * @return dataset
     */
    Map<String, Object> getSubQuery3_4_1_3_ExistsConditionValue();

    /**
     * 執行 2 select subQuery教學
     *
     * @return dataset
     */
    Map<String, Object> getSubQuery3_4_2_SeletField();

    /**
     * 執行 3 from subQuery教學
     *
     * @return dataset
     */
    Map<String, Object> getSubQuery3_4_3_SelectFromSubQuery();

    /**
     * 執行 4 join subQuery Columns 教學
     *
     * @return dataset
     */
    Map<String, Object> getSubQuery3_4_4_JoinSubQuery();

    /**
     * 執行 2.1 update自定義查詢條件+define操作資料
     *
     * @return
     */
    Map<String, Object> updateWithCustomCondition_3_2_1();

    /**
     * 執行 2.2 update Excute SQL教學
     *
     * @return 回傳成功或是失敗的dataset
     */
    Map<String, Object> updateSetSubQueryValue_3_2_2();

    /**
     * 執行 1.1 insert Select SubQuery教學
     *
     * @return 回傳insert新增的資料列表
     */
    Map<String, Object> insertFromSubQuery_3_1_1();

    /**
     * 執行 1.2 insert set subQuery 教學
     *
     * @return 回傳insert新增的資料列表
     */
    Map<String, Object> insertSetSubQueryValue_3_1_2();

    /**
     * 執行 5.1 left join教學
     *
     * @return
     */
    Map<String, Object> getJoinExample1();

    /**
     * 執行 5.2 outer join教學
     *
     * @return
     */
    Map<String, Object> getJoinExample2();
}
