/*
 * Fills an Android SubMenu with contract operation items. dispenseOpt looks up the cached option
 * set for a contract partner through ContractOptionManager and maps each optCode to one setOpt
 * method. Each of those methods adds an item in group 0 with order 0, a fixed item id and an icon.
 * Most setOpt methods come as two overloads with the same id and icon: one takes its title from a
 * string resource, the other from the optName supplied with the option set.
 */
package com.dorrivik.yunhetong.contract;

import android.view.MenuItem;
import android.view.SubMenu;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.interfaces.ContractMenuIdInterface;

public class ContractOptUtil implements ContractMenuIdInterface {
    /**
     * 根据合同参与方的状态，从缓存的操作列表中添加对应的菜单项
     */
    public static void dispenseOpt(ContractParter contractParter, SubMenu sub) {
        // The key is built from the partner's row status, column status, role and creation type.
        // If no option set is cached for that key, or its list is empty, the menu is left
        // unchanged.
        ContractDetailOption cdo = ContractOptionManager.getContractOptionDetail(contractParter);
        if (null != cdo && null != cdo.optList && cdo.optList.size() > 0) {
            // Every item is added with order 0, so the menu shows them in the order of optList.
            for (ContractDetailOption.OptMenu opt : cdo.optList) {
                dispenseOpt(opt, sub);
            }
        }
    }

    /**
     * 分发操作列表
     *
     * @param opt
     * @param sub
     */
    public static void dispenseOpt(ContractDetailOption.OptMenu opt, SubMenu sub) {
        // optCode must be non-null or this throws; codes not listed add nothing. "sign" adds
        // item 2 and "undoSign" adds item 16; "lawyerServ" adds item 6 and "servStop" adds
        // item 17.
        if (opt.optCode.equals("edit")) {
            setOpt_Edite(sub, opt.optName);
        } else
        if (opt.optCode.equals("sign")) {
            setOpt_Sign(sub, opt.optName);
        } else
        if (opt.optCode.equals("send")) {
            // 'send' maps to item 19. 'sendAndSign' below maps to item 2, the same id 'sign' uses,
            // so those two items differ only in icon and title.
            setOpt_Send_For_Read(sub, opt.optName);
        } else
        if (opt.optCode.equals("sendAndSign")) {
            setOpt_Send_For_Sign(sub, opt.optName);
        } else
        if (opt.optCode.equals("delete")) {
            // 'delete' adds item 3.
            setOpt_Del(sub, opt.optName);
        } else
        if (opt.optCode.equals("lawyerServ")) {
            setOpt_Law_Server(sub, opt.optName);
        } else
        if (opt.optCode.equals("undoSign")) {
            setOpt_Cancel_Sign(sub, opt.optName);
        } else
        if (opt.optCode.equals("checkCancel")) {
            // 'checkCancel' adds item 20.
            setOpt_Cancle_For_Read(sub, opt.optName);
        } else
        if (opt.optCode.equals("servStop")) {
            setOpt_BreadLawServer(sub, opt.optName);
        } else
        if (opt.optCode.equals("copyPdf")) {

            // 'copyPdf' adds item 14 with the copy icon.
            setOpt_Copy(sub, opt.optName);
        } else
        if (opt.optCode.equals("remaind")) {

            // 'remaind' adds item 8 with the reminder icon.
            setOpt_Setting(sub, opt.optName);
        }
    }

    /**
     * 合同操作类型:编辑草稿
     *
     * @param sub
     */
    public static void setOpt_Edite(SubMenu sub) {
        // Item id 1. The title is a string resource, so it follows the device locale, unlike the
        // optName overload below.
        MenuItem menuItem = sub.add(0, 1, 0, R.string.contract_edite_menu_id);
        menuItem.setIcon(R.drawable.ic5_contract_opt_edite);
    }

    public static void setOpt_Edite(SubMenu sub, String optName) {
        // Same id 1 and icon as the resource overload; optName comes from the cached option set
        // and is shown exactly as given.
        MenuItem menuItem = sub.add(0, 1, 0, optName);
        menuItem.setIcon(R.drawable.ic5_contract_opt_edite);
    }

    /**
     * 合同操作类型:请甲方确认
     *
     * @param sub
     */
    public static void setOpt_Send_For_Read(SubMenu sub) {
        // Item id 19, shared only with its optName overload.
        MenuItem menuItem = sub.add(0, 19, 0, R.string.contract_send_menu_id);
        menuItem.setIcon(R.drawable.ic5_contract_opt_send);
    }

    public static void setOpt_Send_For_Read(SubMenu sub, String optName) {
        MenuItem menuItem = sub.add(0, 19, 0, optName);
        menuItem.setIcon(R.drawable.ic5_contract_opt_send);
    }

    /**
     * 合同操作类型:申请签章
     *
     * @param sub
     */
    public static void setOpt_Sign(SubMenu sub) {
        // Item id 2 with the sign icon; setOpt_Send_For_Sign reuses id 2 but with the send icon.
        MenuItem menuItem = sub.add(0, 2, 0, R.string.contract_sign_send_menu_id);
        menuItem.setIcon(R.drawable.ic5_contract_opt_sign);
    }

    public static void setOpt_Sign(SubMenu sub, String optName) {
        MenuItem menuItem = sub.add(0, 2, 0, optName);
        menuItem.setIcon(R.drawable.ic5_contract_opt_sign);
    }

    /**
     * 增加合同律师服务
     *
     * @param sub
     */
    public static void setOpt_Law_Server(SubMenu sub) {
        // Item id 6; its counterpart, setOpt_BreadLawServer, uses id 17.
        MenuItem menuItem = sub.add(0, 6, 0, R.string.contract_lawserver_menu_id);
        menuItem.setIcon(R.drawable.ic5_contract_opt_lawserver);
    }

    public static void setOpt_Law_Server(SubMenu sub, String optName) {
        MenuItem menuItem = sub.add(0, 6, 0, optName);
        menuItem.setIcon(R.drawable.ic5_contract_opt_lawserver);
    }

    /**
     * 合同操作类型:删除草稿
     *
     * @param sub
     */
    public static void setOpt_Del(SubMenu sub) {
        // Item id 3 with the delete icon. setOpt_Remove reuses that icon under id 15, so the two
        // look alike in the menu but stay distinct by id.
        MenuItem menuItem = sub.add(0, 3, 0, R.string.contract_del_menu_id);
        menuItem.setIcon(R.drawable.ic5_contract_opt_del);
    }

    public static void setOpt_Del(SubMenu sub, String optName) {
        MenuItem menuItem = sub.add(0, 3, 0, optName);
        menuItem.setIcon(R.drawable.ic5_contract_opt_del);
    }

    /**
     * 释放合同律师服务
     *
     * @param sub
     */
    public static void setOpt_BreadLawServer(SubMenu sub) {
        // Item id 17; both overloads set the same icon resource.
        MenuItem menuItem = sub.add(0, 17, 0, R.string.contract_break_lawserver_menu_id);
        menuItem.setIcon(R.drawable.ic5_contract_opt_break_lawserver);
    }

    public static void setOpt_BreadLawServer(SubMenu sub, String optName) {
        MenuItem menuItem = sub.add(0, 17, 0, optName);
        menuItem.setIcon(R.drawable.ic5_contract_opt_break_lawserver);
    }

    /**
     * 合同CP确认合同
     *
     * @param sub
     */
    public static void setOpt_Comment(SubMenu sub) {
        // Item id 12 with the comment icon.
        MenuItem menuItem = sub.add(0, 12, 0, R.string.contract_comment_menu_id);
        menuItem.setIcon(R.drawable.ic5_contract_opt_comment);
    }

    public static void setOpt_Comment(SubMenu sub, String optName) {
        MenuItem menuItem = sub.add(0, 12, 0, optName);
        menuItem.setIcon(R.drawable.ic5_contract_opt_comment);
    }


    /**
     * 律师提交
     */

    @Deprecated
    public static void setOpt_Law_SubmitResult(SubMenu sub) {
        // Item id 18. Unlike the other setOpt methods here, it adds no icon and has no optName
        // overload.
        sub.add(0, 18, 0, R.string.contract_law_submitresult);
    }

    /**
     * 合同操作类型:申请签章
     *
     * @param sub
     */
    public static void setOpt_Send_For_Sign(SubMenu sub) {
        // Uses item id 2 and the send icon with the send string resource. Its id matches
        // setOpt_Sign, while its title resource and icon match setOpt_Send_For_Read.
        MenuItem menuItem = sub.add(0, 2, 0, R.string.contract_send_menu_id);
        menuItem.setIcon(R.drawable.ic5_contract_opt_send);
    }

    public static void setOpt_Send_For_Sign(SubMenu sub, String optName) {
        MenuItem menuItem = sub.add(0, 2, 0, optName);
        menuItem.setIcon(R.drawable.ic5_contract_opt_send);
    }

    public static void setOpt_Cancel_Sign(SubMenu sub) {
        // Item id 16 with the cancel-sign icon; both overloads share it.
        MenuItem menuItem = sub.add(0, 16, 0, R.string.contract_cancel_sign_menu_id);
        menuItem.setIcon(R.drawable.ic5_contract_opt_canclesign);
    }

    public static void setOpt_Cancel_Sign(SubMenu sub, String optName) {
        MenuItem menuItem = sub.add(0, 16, 0, optName);
        menuItem.setIcon(R.drawable.ic5_contract_opt_canclesign);
    }

    /**
     * 合同操作类型:收回合同
     * 已发送待签状态 --- 撤回合同
     *
     * @param sub
     */
    public static void setOpt_GetBack(SubMenu sub) {
        // Item id 7 with the get-back icon.
        MenuItem menuItem = sub.add(0, 7, 0, R.string.contract_getback_menu_id);
        menuItem.setIcon(R.drawable.ic5_contract_opt_getback);
    }

    public static void setOpt_GetBack(SubMenu sub, String optName) {
        MenuItem menuItem = sub.add(0, 7, 0, optName);
        menuItem.setIcon(R.drawable.ic5_contract_opt_getback);
    }

    /**
     * 合同操作类型:拒绝合同
     *
     * @param sub
     */
    public static void setOpt_Reject(SubMenu sub) {
        // Item id 9 with the reject icon.
        MenuItem menuItem = sub.add(0, 9, 0, R.string.contract_reject_menu_id);
        menuItem.setIcon(R.drawable.ic5_contract_opt_reject);
    }

    public static void setOpt_Reject(SubMenu sub, String optName) {
        MenuItem menuItem = sub.add(0, 9, 0, optName);
        menuItem.setIcon(R.drawable.ic5_contract_opt_reject);
    }

    /**
     * 合同操作类型:拷贝合同
     *
     * @param sub
     */
    public static void setOpt_Copy(SubMenu sub) {
        // Item id 14; the 'copyPdf' code reaches the optName overload.
        MenuItem menuItem = sub.add(0, 14, 0, R.string.contract_copy_menu_id);
        menuItem.setIcon(R.drawable.ic5_contract_opt_copy);
    }

    public static void setOpt_Copy(SubMenu sub, String optName) {
        MenuItem menuItem = sub.add(0, 14, 0, optName);
        menuItem.setIcon(R.drawable.ic5_contract_opt_copy);
    }

    /**
     * 合同操作类型:设置提醒
     *
     * @param sub
     */
    public static void setOpt_Setting(SubMenu sub) {
        // Item id 8 with the reminder icon; the 'remaind' code reaches the optName overload.
        MenuItem menuItem = sub.add(0, 8, 0, R.string.contract_setting_menu_id);
        menuItem.setIcon(R.drawable.ic5_contract_opt_setnotice);

    }

    public static void setOpt_Setting(SubMenu sub, String optName) {
        MenuItem menuItem = sub.add(0, 8, 0, optName);
        menuItem.setIcon(R.drawable.ic5_contract_opt_setnotice);

    }

    /**
     * 合同归档后移出
     *
     * @param sub
     */
    public static void setOpt_Remove(SubMenu sub) {
        // Item id 15; it shares setOpt_Del's icon but keeps its own id.
        MenuItem menuItem = sub.add(0, 15, 0, R.string.contract_remove_menu_id);
        menuItem.setIcon(R.drawable.ic5_contract_opt_del);
    }

    public static void setOpt_Remove(SubMenu sub, String optName) {
        MenuItem menuItem = sub.add(0, 15, 0, optName);
        menuItem.setIcon(R.drawable.ic5_contract_opt_del);
    }

    /**
     * 合同操作类型:取消回看
     *
     * @param sub
     */
    public static void setOpt_Cancle_For_Read(SubMenu sub) {
        // Item id 20, the highest id used here; the 'checkCancel' code reaches the optName
        // overload.
        MenuItem menuItem = sub.add(0, 20, 0, R.string.cancle_contract_view);
        menuItem.setIcon(R.drawable.ic5_contract_opt_cancleview);
    }

    public static void setOpt_Cancle_For_Read(SubMenu sub, String optName) {
        MenuItem menuItem = sub.add(0, 20, 0, optName);
        menuItem.setIcon(R.drawable.ic5_contract_opt_cancleview);
    }
}
