/*
 * Serializable holder for one task's full details. ZbTaskDetailsImpl fills it with a bulk
 * JsonUtils.fromJson pass, then replaces task_type_info, task_steps, validate_steps, discuss and
 * each discuss entry's user with values parsed separately. Apart from toString it carries no
 * logic.
 */
package com.yj.zbsdk.data.zb_taskdetails;

import com.yj.zbsdk.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ZbTaskDetailsData implements Serializable {
    /**
     * Boxed, so it stays null rather than 0 until assigned; is_coin is boxed the same way.
     */
    public Integer task_type_id;
    public String head_img;
    public String task_effective_time;
    public String id;
    public Integer is_coin;
    public String task_no;
    public String title;
    public String app_name;
    public String detail;
    public String task_time_info;
    public String no_vip_price;
    public String vip_price;
    public String price;
    public String status_str;
    public List<TaskStepsDTO> task_steps;
    public String more_price;
    public String status;
    public int count_down;
    public String user_task_id;
    public boolean is_vip;
    //验证截图描述
    public List<TaskStepsDTO> validate_steps;
    public String balance_count;
    public String vip_month_price;
    public String vip_price_improve;
    public List<DiscussDTO> discuss;
    public String device_info;
    public String complete_count;
    public String appeal_count;
    public String apply_task_status;
    public TaskTypeInfoDTO task_type_info;
    public String validate_time_info;
    /**
     * Boxed Boolean has three states, null until assigned and then true or false; unboxing it
     * while null throws NullPointerException.
     */
    public Boolean can_apply;
    public String employer_id;
    public boolean employer_is_vip;
    public boolean is_focus;
    public String device_str;

    /**
     * String fields are wrapped in single quotes while numbers, booleans, nested objects and lists
     * are not, and nulls print as null; no_vip_price, vip_price, more_price, vip_month_price,
     * vip_price_improve, count_down, is_vip, employer_is_vip and is_focus are left out.
     */
    @Override
    public String toString() {
        return "ZbTaskDetailsData{" +
                "id='" + id + '\'' +
                ", user_task_id='" + user_task_id + '\'' +
                ", employer_id='" + employer_id + '\'' +
                ", head_img='" + head_img + '\'' +
                ", task_effective_time='" + task_effective_time + '\'' +
                ", title='" + title + '\'' +
                ", task_type_id=" + task_type_id +
                ", task_type_info=" + task_type_info +
                ", app_name='" + app_name + '\'' +
                ", task_no='" + task_no + '\'' +
                ", device_str='" + device_str + '\'' +
                ", detail='" + detail + '\'' +
                ", task_steps=" + task_steps +
                ", validate_steps=" + validate_steps +
                ", validate_time_info='" + validate_time_info + '\'' +
                ", task_time_info='" + task_time_info + '\'' +
                ", device_info='" + device_info + '\'' +
                ", can_apply=" + can_apply +
                ", discuss=" + discuss +
                ", balance_count='" + balance_count + '\'' +
                ", complete_count='" + complete_count + '\'' +
                ", appeal_count='" + appeal_count + '\'' +
                ", is_coin=" + is_coin +
                ", price='" + price + '\'' +
                ", status='" + status + '\'' +
                ", status_str='" + status_str + '\'' +
                ", apply_task_status='" + apply_task_status + '\'' +
                '}';
    }
}
