/*
 * Manages client rows for the current user through greenDAO and records a follow-up entry whenever
 * a client is added. Most reads filter on the user id and IsDel 0 and pass each result through
 * setClientEntity, which fills the pinyin and state name, so those reads need a StateId that
 * indexes InterfaceConfig.clientsrc. New or edited clients with an address start a request through
 * GetLatLotFromAddressApi when the network is up, while a blank address gets the 未知 city and 0
 * coordinates at once. Missing single clients come back as empty SaleClient objects rather than
 * null.
 */
package com.day.salecrm.dao.db.operation;

import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.ClientLocus;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.greendao.dao.SaleClientDao;
import com.day.salecrm.http.common.GetLatLotFromAddressApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 对客户表，客户跟进方面表的操作类
 * */
public class ClientOperation {

    SaleClientDao clientDao ;
    /**
     * Read once in the constructor, so an instance keeps filtering by the user who was current
     * when it was built.
     */
    String userId;
    ClientLocusOperation clientLocusOperation;


    public ClientOperation(){
        clientDao = GreenDaoManager.getInstance().getSession().getSaleClientDao();
        userId = SaleApplication.getUserId_2();
        // Follow-up writer used by addClient to log each new client.
        clientLocusOperation = new ClientLocusOperation();

    }

    //判断客户是否已删除
    public boolean isClientLose(long id){
        // True when no row with this id has IsDel 0, whether the row is missing or soft-deleted;
        // no user filter is applied here.
        QueryBuilder<SaleClient> queryBuilder = clientDao.queryBuilder();
        queryBuilder.where(SaleClientDao.Properties.IsDel.eq(0));
        queryBuilder.where(SaleClientDao.Properties.ClientId.eq(id));
        List<SaleClient> list = queryBuilder.list();
        return list.size()==0;
    }

    //添加客户
    //返回操作是否成功

    public int addClient(SaleClient entity){

        // Read before the insert; this value is what the follow-up record and the geocoding
        // request are tied to.
        long id = entity.getClientId();

        entity.setOperationTime(StringUtil.dateStr(new Date()));


        entity.setClientTime(StringUtil.dateStr(new Date()));

        entity.setIsDel(0);

        long insert = clientDao.insert(entity);
        // Returns 1 for a positive row id; the follow-up and location steps run only after a
        // successful insert, and their outcomes do not change the result.
        if(insert>0){
            //插入跟进数据
            ClientLocus clientLocus = new ClientLocus();
            clientLocus.setClientId(id);
            // The follow-up text places the client name between the fixed 新建 and 客户 strings.
            clientLocus.setContent("新建"+entity.getClientName()+"客户");
            clientLocus.setUserId(entity.getUserId());
            clientLocusOperation.addClientLocus(clientLocus);

            //查找经纬度
            String anddress = entity.getClientAddress();
            if(!StringUtil.isBlank(anddress)){
                //客户地址不为空

                GetLatLotFromAddressApi api = new GetLatLotFromAddressApi(SaleApplication.getContext());
                // Without network no request is sent and the location fields stay as the caller
                // gave them.
                if(NetWorkAvailable.isNetworkAvailable(SaleApplication.getContext())){
                    api.getJWDByAddress(entity.getClientAddress(),id);
                }
            }else{
                // A blank address cannot be looked up, so the 未知 city and 0 coordinates mark the
                // client as unplaced; getClientHaveNoCity finds these rows by that 未知 value.
                entity.setProv("未知");
                entity.setCity("未知");
                entity.setLongitude("0");
                entity.setLatitude("0");
                updateClient(entity);
            }
            return 1;
        }else{
            return 0;
        }
    }


    /**
     * 修改客户
     *
     */
    public void updateClient(SaleClient client){
        // Every write through this method clears UpTime and restamps OperationTime.
        client.setUpTime(null);
        client.setOperationTime(StringUtil.dateStr(new Date()));
        clientDao.update(client);
    }

    /**
     * Writes location results onto the user's undeleted client with this id; if none exists,
     * getClientById hands back a blank SaleClient and that is what gets passed to updateClient.
     */
    public void updateClient(long id,String prov,String city,String latitude,String longtitude){

        SaleClient client = getClientById(id);

        client.setProv(prov);
        client.setCity(city);
        client.setLatitude(latitude);
        client.setLongitude(longtitude);

        updateClient(client);

    }

    /**
     * Unlike addClient, updateClient runs in both branches, so the caller's other edits are saved
     * even when a location request is sent.
     */
    public void modifyClient(SaleClient entity){
        //查找经纬度

        String anddress = entity.getClientAddress();
        if(!StringUtil.isBlank(anddress)){
            //客户地址不为空

            GetLatLotFromAddressApi api = new GetLatLotFromAddressApi(SaleApplication.getContext());
            if(NetWorkAvailable.isNetworkAvailable(SaleApplication.getContext())){
                api.getJWDByAddress(entity.getClientAddress(),entity.getClientId());
            }
        }else{
            entity.setProv("未知");
            entity.setCity("未知");
            entity.setLongitude("0");
            entity.setLatitude("0");
        }
        updateClient(entity);
    }




    /**
     * 查看客户基本信息
     */
    public SaleClient loadClient(long id){
        // Loads by primary key with no user or IsDel filter, so a soft-deleted or another user's
        // row can come back; a miss yields an empty SaleClient, never null.
        SaleClient client = clientDao.load(id);
        if(client == null){
            client = new SaleClient();
        }else{
            setClientEntity(client);
        }

        return client;
    }


    //获取客户  id
    public SaleClient getClientById(long clientId){
        QueryBuilder<SaleClient> queryBuilder = clientDao.queryBuilder();
        queryBuilder.where(SaleClientDao.Properties.UserId.eq(userId));
        queryBuilder.where(SaleClientDao.Properties.ClientId.eq(clientId));
        queryBuilder.where(SaleClientDao.Properties.IsDel.eq(0));
        // unique() gives null when nothing matches, which is replaced by an empty SaleClient
        // below.
        SaleClient client = queryBuilder.unique();

        if(client == null){
            client = new SaleClient();
        }else{
            setClientEntity(client);
        }

        return client;
    }

    /**
     * 获取所有经纬度不为空的客户
     * @return
     */
    public List<SaleClient> getClientLatNotNull(){
        QueryBuilder<SaleClient> queryBuilder = clientDao.queryBuilder();
        queryBuilder.where(SaleClientDao.Properties.UserId.eq(userId));
        queryBuilder.where(SaleClientDao.Properties.IsDel.eq(0));

        // Only empty strings are excluded here; a NULL column also fails notEq in SQL, while the 0
        // written for blank addresses passes.
        queryBuilder.where(SaleClientDao.Properties.Latitude.notEq(""));
        queryBuilder.where(SaleClientDao.Properties.Longitude.notEq(""));

        List<SaleClient> list = queryBuilder.list();
        for(SaleClient client : list){
            setClientEntity(client);
        }
        return list;
    }



    /**
     * 根据城市和客户名获取客户
     * @param city
     * @param clientName
     * @return
     */
    public List<SaleClient> getClientByCityAndName(String city,String clientName){
        QueryBuilder<SaleClient> queryBuilder = clientDao.queryBuilder();
        queryBuilder.where(SaleClientDao.Properties.UserId.eq(userId));
        queryBuilder.where(SaleClientDao.Properties.IsDel.eq(0));
        queryBuilder.where(SaleClientDao.Properties.Latitude.notEq(0));
        queryBuilder.where(SaleClientDao.Properties.Longitude.notEq(0));


        // A blank or 未知 city means any placed city: rows marked 未知 are excluded rather than
        // selected.
        if(StringUtil.isBlank(city) || city.equals("未知")){
            queryBuilder.where(SaleClientDao.Properties.City.notEq("未知"));
        }else{
            queryBuilder.where(SaleClientDao.Properties.City.eq(city));
        }
        if(!StringUtil.isBlank(clientName)){
            // Substring match, e.g. a name of ab becomes the pattern %ab%.
            queryBuilder.where(SaleClientDao.Properties.ClientName.like("%"+clientName+"%"));
        }

        List<SaleClient> list = queryBuilder.list();
        for(SaleClient client : list){
            setClientEntity(client);
        }
        return list;
    }



    /**
     * 获得没有城市的客户
     * @return
     */
    public List<SaleClient> getClientHaveNoCity(){
        QueryBuilder<SaleClient> queryBuilder = clientDao.queryBuilder();
        queryBuilder.where(SaleClientDao.Properties.UserId.eq(userId));
        queryBuilder.where(SaleClientDao.Properties.IsDel.eq(0));

        // Matches the marker that addClient and modifyClient write when the address is blank.
        queryBuilder.where(SaleClientDao.Properties.City.eq("未知"));

        List<SaleClient> list = queryBuilder.list();
        for(SaleClient client : list){
            setClientEntity(client);
        }
        return list;
    }


    /**
     * 获取经纬度为空的客户
     * @return
     */
    public List<SaleClient> getClientByLatIsNull(){
        QueryBuilder<SaleClient> queryBuilder = clientDao.queryBuilder();
        queryBuilder.where(SaleClientDao.Properties.UserId.eq(userId));
        queryBuilder.where(SaleClientDao.Properties.IsDel.eq(0));

        // Only the empty string matches, so rows with NULL latitude or the 0 written for blank
        // addresses are not returned.
        queryBuilder.where(SaleClientDao.Properties.Latitude.eq(""));
        List<SaleClient> list = queryBuilder.list();

        for(SaleClient client : list){
            setClientEntity(client);
        }
        return list;
    }


    /***
     * 获取按城市分组的客户数目
     * 客戶 ，數字
     */
    public List<SaleClient> getClientGroupByCity(){
        QueryBuilder<SaleClient> queryBuilder = clientDao.queryBuilder();
        queryBuilder.where(SaleClientDao.Properties.UserId.eq(userId));
        queryBuilder.where(SaleClientDao.Properties.IsDel.eq(0));
        // The raw condition is joined with AND after the other filters, so the SQL ends in AND 1
        // GROUP BY city and yields one client row per distinct city.
        queryBuilder.where(new WhereCondition.StringCondition("1 GROUP BY city"));
        // Turns on greenDAO's SQL and parameter logging; these are static flags, so they stay on
        // for later queries too.
        queryBuilder.LOG_VALUES = true;
        queryBuilder.LOG_SQL=true;

        List<SaleClient> list = new ArrayList<>();
        try {
            list = queryBuilder.list();
            for(SaleClient client : list){
                setClientEntity(client);
                QueryBuilder<SaleClient> countBuilder = clientDao.queryBuilder();
                countBuilder.where(SaleClientDao.Properties.UserId.eq(userId));
                countBuilder.where(SaleClientDao.Properties.IsDel.eq(0));
                // eq(null) never matches in SQL, so a null city is counted with isNull; with three
                // clients in one city and one in another, the two grouped rows get counts 3 and 1.
                countBuilder.where(client.getCity() == null ? SaleClientDao.Properties.City.isNull() : SaleClientDao.Properties.City.eq(client.getCity()));
                long count = countBuilder.buildCount().count();
                client.setCount((int)count);

            }
        } catch (Exception e) {
            // The list is returned as it stands: empty if the grouped query failed, or with counts
            // set only on rows before the failing one.
            e.printStackTrace();

        }
        return list;
    }

    /**
     * 获取所有的客户列表
     * @return
     */
    public List<SaleClient> getAllClient(){
        QueryBuilder<SaleClient> queryBuilder = clientDao.queryBuilder();

        List<SaleClient> list = queryBuilder.where(SaleClientDao.Properties.UserId.eq(userId)).where(SaleClientDao.Properties.IsDel.eq(0)).list();

        for(SaleClient client : list){
            setClientEntity(client);
        }

        return list;
    }


    /**
     * 通过创建时间排序
     * @param orderBy 0：降序，1：升序
     * @return
     */
    public List<SaleClient> getClientListByClientTime(int orderBy ){
        QueryBuilder<SaleClient> queryBuilder = clientDao.queryBuilder();

        queryBuilder.LOG_SQL=true;
        queryBuilder.LOG_VALUES=true;

        // Any orderBy other than 0 or 1 adds no ORDER BY; ClientTime is compared as the stored
        // dateStr text.
        if(orderBy == 0){
            queryBuilder.orderDesc(SaleClientDao.Properties.ClientTime);
        }else if(orderBy == 1){
            queryBuilder.orderAsc(SaleClientDao.Properties.ClientTime);
        }


        List<SaleClient> list = queryBuilder.where(SaleClientDao.Properties.UserId.eq(userId)).where(SaleClientDao.Properties.IsDel.eq(0)).list();
        for(SaleClient client : list){
            setClientEntity(client);
        }

        return list;
    }


    /**
     * 返回按客戶等級分類的列表
     */
    public List<SaleClient> getClientListByRank(int orderBy){


        QueryBuilder<SaleClient> queryBuilder = clientDao.queryBuilder();

        queryBuilder.LOG_SQL=true;
        queryBuilder.LOG_VALUES=true;

        // Same ordering rule as getClientListByClientTime, applied to RankId.
        if(orderBy == 0){
            queryBuilder.orderDesc(SaleClientDao.Properties.RankId);
        }else if(orderBy == 1){
            queryBuilder.orderAsc(SaleClientDao.Properties.RankId);
        }


        List<SaleClient> list = queryBuilder.where(SaleClientDao.Properties.UserId.eq(userId)).where(SaleClientDao.Properties.IsDel.eq(0)).list();
        for(SaleClient client : list){
            setClientEntity(client);
        }

        return list;
    }






    /**
     * Pinyin comes from the client name and the state name from clientsrc at index StateId; a
     * StateId outside the array throws ArrayIndexOutOfBoundsException, which only
     * getClientGroupByCity catches.
     */
    private void setClientEntity(SaleClient client){
        String pinYin = StringUtil.getStringPinYin(client.getClientName());
        client.setPinyin(pinYin);
        client.setStatename(InterfaceConfig.clientsrc[client.getStateId()]);
    }
}
