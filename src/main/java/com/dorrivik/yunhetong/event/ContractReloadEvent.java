package com.dorrivik.yunhetong.event;

/**
 * 合同详情重新加载 (合同编辑或批注保存后). 没有字段, 订阅者只看类型.
 */
public class ContractReloadEvent {
}
