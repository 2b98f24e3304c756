/*
 * Translates Japanese weather descriptions into Traditional Chinese phrases through one read-only
 * map; keys must match the incoming text exactly.
 */
package app.weather.data

object WeatherTextMap {

   /**
    * Several keys repeat, such as 霧雨 and 弱い霧雨. mapOf keeps the last pair for a repeated key, so 霧雨
    * yields 小雨 rather than 毛毛雨. A description with no matching key returns null from get().
    */
   val descriptionMap = mapOf(
       "雷を伴う弱い雨" to "小雷雨",
       "雷を伴う雨" to "雷雨",
       "雷を伴う強い雨" to "大雷雨",
       "弱い雷雨" to "輕雷雨",
       "雷雨" to "雷雨",
       "強い雷雨" to "強雷雨",
       "時々雷雨" to "雷陣雨",
       "雷を伴う弱い霧雨" to "小雷雨",
       "雷を伴う霧雨" to "雷雨",
       "雷を伴う強い霧雨" to "大雷雨",
       "弱い霧雨" to "毛毛細雨",
       "霧雨" to "毛毛雨",
       "強い霧様" to "大雨",
       "弱い霧雨" to "小雨",
       "霧雨" to "小雨",
       "強い霧雨" to "大雨",
       "にわか雨と霧雨" to "陣雨",
       "強いにわか雨と霧雨" to "強陣雨",
       "にわか霧雨" to "陣雨",
       "小雨" to "小雨",
       "適度な雨" to "雨",
       "強い雨" to "大雨",
       "激しい雨" to "豪雨",
       "豪雨" to "豪大雨",
       "氷晶雨" to "凍雨",
       "弱いにわか雨" to "偶陣雨",
       "にわか雨" to "陣雨",
       "強いにわか雨" to "強陣雨",
       "時々雨" to "陣雨",
       "小雪" to "小雪",
       "雪" to "雪",
       "大雪" to "大雪",
       "みぞれ" to "霰",
       "にわかみぞれ" to "雨夾雪",
       "小雨と雪" to "小雨和雪",
       "雨と雪" to "雨和雪",

       "弱いにわか雪" to "小陣雪",
       "にわか雪" to "陣雪",
       "強いにわか雪" to "強陣雪",

       "霧" to "霧",
       "煙" to "濃霧",

       "薄霧" to "靄",
       "砂、ほこり、渦巻き" to "沙塵霧",
       "霧" to "霧",
       "砂" to "沙",
       "ほこり" to "塵埃",
       "火山灰" to "火山灰",
       "スコール" to "風暴",
       "竜巻" to "龍捲風",
       "晴天" to "晴天",
       "薄い雲" to "晴時多雲",
       "雲" to "多雲時晴",
       "曇りがち" to "多雲",
       "厚い雲" to "陰天"
   )
}
