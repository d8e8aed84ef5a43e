/*
 * Reuses FangchanRzFragment's whole flow with only type 21 and its title changed.
 */
package cyvevel.hzy.app.mine

/**
 * 车辆认证（UploadInfoActivity 21）：与房产认证 FangchanRzFragment 同一流程，认证类型为 21。
 */
class CheliangRzFragment : FangchanRzFragment(21, "车辆认证") {

    companion object {
        fun newInstance() = CheliangRzFragment()
    }
}
